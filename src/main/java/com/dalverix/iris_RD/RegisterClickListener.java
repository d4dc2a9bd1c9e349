/*
 * Sends a what=5 request with the camera handle and the device id in a Bundle. It does so only
 * when the service handler exists, regsdk is not busy and the trimmed device id is longer than
 * three characters; otherwise the click does nothing.
 */
package com.dalverix.iris_RD;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

// The register button: asks the service to register the device again (what=5), like the menu.
class RegisterClickListener implements View.OnClickListener {
    final MainActivity activity;

    RegisterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // "AB12" passes with four characters, while " AB1 " trims to three and does not.
        if (Iris_Device_Service.serviceHandler != null && !regsdk.isBusy()
                && MainActivity.captureState.getDeviceId().trim().length() > 3) {
            Bundle bundle = new Bundle();
            bundle.putInt(org.apache.xml.z.e.k(""), regsdk.getCamera().getHandle());
            bundle.putString(org.apache.xml.j.b.c.k(""), MainActivity.captureState.getDeviceId());
            bundle.putString(org.apache.xml.z.e.k(""), "");
            Message msg = new Message();
            msg.what = 5;
            msg.obj = bundle;
            Iris_Device_Service.serviceHandler.sendMessage(msg);
        }
    }
}
