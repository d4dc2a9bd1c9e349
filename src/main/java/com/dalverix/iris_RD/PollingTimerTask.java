/*
 * TimerTask that, on each timer tick, posts a PollRunnable to the given Handler, so each poll runs
 * on that Handler's thread instead of the Timer thread.
 */
package com.dalverix.iris_RD;

import android.os.Handler;

import java.util.TimerTask;

class PollingTimerTask extends TimerTask {
    final Handler handler;
    final Iris_Device_Service service;

    PollingTimerTask(Iris_Device_Service service, Handler handler) {

        this.service = service;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.post(new PollRunnable(this));
    }
}
