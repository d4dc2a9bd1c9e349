/*
 * Runs on the timer's own thread, so the UI work is posted with runOnUiThread rather than run
 * here.
 */
package com.dalverix.iris_RD;

import java.util.TimerTask;

// Polls every 200 ms until the service's handler is up, then starts the capture request.
class ScanTask extends TimerTask {
    final MainActivity scanner;

    ScanTask(MainActivity scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if (Iris_Device_Service.serviceHandler != null) {
            // Cancelling first stops later ticks from posting a second ScanTaskRunner.
            scanner.pollTimer.cancel();
            scanner.runOnUiThread(new ScanTaskRunner(this));
        }
    }
}
