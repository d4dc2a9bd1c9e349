package com.dalverix.iris_RD;

import android.os.Handler;

import java.util.TimerTask;

class PollingTimerTask extends TimerTask {
    final Handler handler;
    final Iris_Device_Service service;

    PollingTimerTask(Iris_Device_Service usbservice, Handler handler1) {

        service = usbservice;
        handler = handler1;
    }

    @Override
    public void run() {
        this.handler.post(new PollRunnable(this));
    }
}
