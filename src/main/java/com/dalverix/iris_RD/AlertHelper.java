/*
 * A Runnable that reports one message through the activity's single shared alert, whose OK button
 * is wired to DismissAlertListener.
 */
package com.dalverix.iris_RD;

import android.app.AlertDialog;

// Shows a message in an alert on the UI thread and keeps it in activity.alertDialog; an alert that
// is already showing takes the new message instead.
class AlertHelper implements Runnable {
    final MainActivity activity;
    final String message;

    AlertHelper(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Reusing a visible alert keeps rapid messages from stacking dialogs; an alert that was
        // dismissed or never shown falls through, and a new one is built.
        if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
            activity.alertDialog.setMessage(message);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DismissAlertListener(this));
        // builder.show() both displays the dialog and returns it, so the field always refers to
        // the latest alert.
        activity.alertDialog = builder.show();
    }
}
