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
        if (Iris_Device_Service.serviceHandler != null && !regsdk.isBusy()
                && MainActivity.captureState.getDeviceId().trim().length() > 3) {
            Bundle brx = new Bundle();
            brx.putInt(org.apache.xml.z.e.k(""), regsdk.getCamera().getHandle());
            brx.putString(org.apache.xml.j.b.c.k(""), MainActivity.captureState.getDeviceId());
            brx.putString(org.apache.xml.z.e.k(""), "");
            Message ms2 = new Message();
            ms2.what = 5;
            ms2.obj = brx;
            Iris_Device_Service.serviceHandler.sendMessage(ms2);
        }
    }
}
