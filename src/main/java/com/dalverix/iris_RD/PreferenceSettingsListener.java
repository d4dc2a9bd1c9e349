package com.dalverix.iris_RD;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PreferenceSettingsListener implements IntegrityListener {
    final PollRunnable owner;
    @Override
    public void onResult(boolean flag, boolean flag1) {
        if (flag) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.timerTask.service.appContext).edit();
            editor.putInt(org.apache.xpath.z.d.k(""), 2);
            editor.apply();
        }
        else if (flag1) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.timerTask.service.appContext).edit();
            editor.putInt(org.apache.xalan.templates.z.k_4(""), 1);
            editor.apply();
        }
        else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.timerTask.service.appContext).edit();
            editor.putInt(org.apache.xpath.z.d.k(""), 0);
            editor.apply();
        }
    }

    PreferenceSettingsListener(PollRunnable pollrunnable) {
        super();
        owner = pollrunnable;
    }

    @Override
    public void onError(int code, String message) {}
}
