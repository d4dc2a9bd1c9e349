/*
 * Handles a click by launching an activity for an intent built from a fixed action and URI,
 * optionally setting a boolean preference to true, then dismissing the given dialog.
 */
package com.dalverix.iris_RD;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

// Click listener that opens a link, stores a flag and dismisses the dialog.
final class RateDialogClickListener implements View.OnClickListener {
	final Context context;
	final SharedPreferences.Editor prefsEditor;
	final Dialog dialog;

    RateDialogClickListener( Context pContext, SharedPreferences.Editor pPrefsEditor, Dialog pAlertDialog )
	{
		context = pContext;
		prefsEditor = pPrefsEditor;
		dialog = pAlertDialog;
	}
	    
	@Override
	public void onClick(View arg0) {
		context.startActivity(new Intent(org.apache.xpath.d.z.k(""), 
				Uri.parse(org.apache.xml.security.keys.b.e.k(""))));
		// The editor may be null, in which case no preference is written but the activity still
		// opens and the dialog still closes; commit writes synchronously.
		if (prefsEditor != null) {
			prefsEditor.putBoolean(org.apache.xpath.d.z.k(""), true);
			prefsEditor.commit();
		}
		dialog.dismiss();
	}
}
