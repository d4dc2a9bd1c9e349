/*
 * Runnable that puts a fixed text into the activity's message view, for posting onto the UI thread
 * from another thread.
 */
package com.dalverix.iris_RD;

class SetStatusTextTask implements Runnable {

    final MainActivity activity;
    final String text;
    @Override
    public void run() {
        activity.messageView.setText(text);
    }

    SetStatusTextTask(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
}
