/*
 * Runnable that finishes the activity held by its MessageHandler; MessageHandler posts it with a
 * two-second delay after a failed capture.
 */
package com.dalverix.iris_RD;

class FinishActivityTask implements Runnable {

    final MessageHandler owner;
    @Override
    public void run() {
        owner.activity.finish();
    }

    FinishActivityTask(MessageHandler owner) {
        this.owner = owner;
    }
}
