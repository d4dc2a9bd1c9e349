/*
 * Runnable that adds a negative button with a DismissDialogListener to a prepared AlertDialog
 * builder and shows the dialog; because it shows a dialog, it must run on the UI thread.
 */
package com.dalverix.iris_RD;

import android.app.AlertDialog;

class ShowDialogTask implements Runnable {

    final MainActivity activity;
    final AlertDialog.Builder builder;
    @Override
    public void run() {
        builder.setNegativeButton(ea.k_8(""), new DismissDialogListener(this));
        builder.show();
    }

    ShowDialogTask(MainActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }
}
