/*
 * Sets the activity's backPressedOnce flag back to false whenever a handler or view runs it.
 */
package com.dalverix.iris_RD;

class ClearBackPressedTask implements Runnable {
    final MainActivity activity;
    @Override
    public void run() {
        activity.backPressedOnce = false;
    }

    ClearBackPressedTask(MainActivity activity) {
        this.activity = activity;
    }
}
