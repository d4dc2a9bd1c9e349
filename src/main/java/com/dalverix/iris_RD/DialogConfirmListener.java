/*
 * Wired to a dialog that holds an EditText; on click it packages the text for the service and
 * closes the dialog.
 */
package com.dalverix.iris_RD;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

// Positive button of the input dialog: hands the typed code to the service's registration (what=5).
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText input;

    DialogConfirmListener(MainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a service handler the text is dropped, but the dialog still closes.
        if (Iris_Device_Service.serviceHandler != null) {
            Bundle bundle = new Bundle();
            // Stored under the key that org.apache.xml.y.b.ad.k returns, which the service's
            // what=5 handling must read; leading and trailing spaces are cut.
            bundle.putString(org.apache.xml.y.b.ad.k(""), input.getText().toString().trim());
            Message msg = new Message();
            msg.what = 5;
            msg.obj = bundle;
            Iris_Device_Service.serviceHandler.sendMessage(msg);
        }
        dialog.dismiss();
    }
}
