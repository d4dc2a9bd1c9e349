package com.dalverix.iris_RD;

class SetStatusTextTask implements Runnable {

    final MainActivity activity;
    final String text;
    @Override
    public void run() {
        activity.messageView.setText(text);
    }

    SetStatusTextTask(MainActivity a, String message) {
        activity = a;
        text = message;
    }
}
