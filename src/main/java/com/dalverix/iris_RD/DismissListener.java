/*
 * Closes the dialog that reports the click, whichever button was pressed, so one instance can
 * serve several alerts.
 */
package com.dalverix.iris_RD;

import android.content.DialogInterface;

// Dialog button listener of the screen's alerts: only dismisses the dialog.
class DismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
