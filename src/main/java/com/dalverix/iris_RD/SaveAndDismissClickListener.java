/*
 * Holds an editor and the prompt dialog; a null editor skips the write, but the prompt still
 * closes.
 */
package com.dalverix.iris_RD;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

// Rating prompt button that stores the flag that ends the prompts, then closes the prompt.
final class SaveAndDismissClickListener implements View.OnClickListener {
    final SharedPreferences.Editor prefsEditor;
    final Dialog dialog;

    SaveAndDismissClickListener(SharedPreferences.Editor prefsEditor, Dialog dialog) {
        this.prefsEditor = prefsEditor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (prefsEditor != null) {
            // The flag's key is the value that org.apache.xpath.d.z.k returns; commit writes
            // synchronously on the click's thread.
            prefsEditor.putBoolean(org.apache.xpath.d.z.k(""), true);
            prefsEditor.commit();
        }
        dialog.dismiss();
    }
}
