/*
 * Each run makes a new IntegrityCheck with the service's application context, so no state carries
 * over from one hourly check to the next.
 */
package com.dalverix.iris_RD;

// Posted every hour by PollingTimerTask: runs the integrity check, whose outcome
// PreferenceSettingsListener stores.
class PollRunnable implements Runnable {
    final PollingTimerTask timerTask;

    PollRunnable(PollingTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        new IntegrityCheck(timerTask.service.appContext, new PreferenceSettingsListener(this)).start();
    }
}
