/*
 * A TimerTask, so run is called on the Timer's thread, not the UI thread; it only posts to the
 * service's handler, which handles the request on that handler's thread.
 */
package com.dalverix.iris_RD;

import android.os.Message;

import java.util.TimerTask;

// Asks the service every second for the device state (what=99); its what=1 answer also brings the next eye's buttons.
class PollTask extends TimerTask {
    final MainActivity activity;

    PollTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped silently while the service has no handler.
        if (Iris_Device_Service.serviceHandler != null) {
            Message msg = new Message();
            msg.what = 99;
            msg.obj = "";
            Iris_Device_Service.serviceHandler.sendMessage(msg);
        }
    }
}
