package com.dalverix.iris_RD;

import android.widget.Toast;

// Runnable for showing status message popups in the UI
class ToastRunnable implements Runnable 
{
    final MainActivity activity;
    final String message;

    ToastRunnable( MainActivity pActivity, String pMessage )
    {
        super();
        activity = pActivity;
        message = pMessage;
    }

	@Override
	public void run() {
        Toast.makeText(activity.appContext, message, Toast.LENGTH_LONG ).show();
	}
}
