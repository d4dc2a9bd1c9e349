/*
 * Builds its screen in code on each onCreate, one row per stored preference, with the key as title
 * and the value, turned to text by String.valueOf, as summary.
 */
package com.dalverix.iris_RD;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.Map;

// The settings screen: lists what the app keeps in its default preferences.
public class setting extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(this).getAll().entrySet()) {
            // Rows are given no key, so they only display values and store nothing.
            Preference preference = new Preference(this);
            preference.setTitle(entry.getKey());
            preference.setSummary(String.valueOf(entry.getValue()));
            screen.addPreference(preference);
        }
        setPreferenceScreen(screen);
    }
}
