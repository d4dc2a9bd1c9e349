package com.dalverix.iris_RD;

class ClearBusyFlagTask implements Runnable {
    final MainActivity activity;
    @Override
    public void run() {
        activity.backPressedOnce = false;
    }

    ClearBusyFlagTask(MainActivity myActivity) {
        activity = myActivity;
    }
}
