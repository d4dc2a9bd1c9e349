/*
 * Receives a two-flag integrity result and stores it in the default SharedPreferences of the
 * polling service's context as a level: 2 when ctsProfileMatch holds, 1 when only basicIntegrity
 * holds, 0 when neither does. The stronger flag is tested first, so both true gives 2. apply
 * writes in the background, and errors are ignored, leaving any stored value unchanged.
 */
package com.dalverix.iris_RD;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PreferenceSettingsListener implements IntegrityListener {
    final PollRunnable owner;
    @Override
    public void onResult(boolean ctsProfileMatch, boolean basicIntegrity) {
        if (ctsProfileMatch) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.timerTask.service.appContext).edit();
            editor.putInt(org.apache.xpath.z.d.k(""), 2);
            editor.apply();
        }
        else if (basicIntegrity) {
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

    PreferenceSettingsListener(PollRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {}
}
