/*
 * Holds the Dialog to close; unlike SaveAndDismissClickListener it writes no preference, so
 * nothing records the choice.
 */
package com.dalverix.iris_RD;

import android.app.Dialog;
import android.view.View;

// Rating prompt button that only closes the prompt; it shows again on a later launch.
final class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
