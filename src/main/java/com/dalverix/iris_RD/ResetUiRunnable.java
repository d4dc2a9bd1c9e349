/*
 * Resets the capture screen through the MessageHandler's activity: dismisses any open alert, shows
 * and enables the capture button, hides register and abort, and clears the finishing flag.
 */
package com.dalverix.iris_RD;

import android.view.View;

// Runnable for resetting our UI
class ResetUiRunnable implements Runnable 
{
    final MessageHandler owner;

	@Override
	public void run() {
        try
        {
            // Nothing changes when MainActivity.captureState is null, and any exception inside is
            // printed and swallowed, so it does not propagate to whoever runs this.
            if( MainActivity.captureState != null ) {
                if (owner.activity.alertDialog != null)
                    owner.activity.alertDialog.dismiss();

                owner.activity.captureButton.setVisibility(View.VISIBLE);
                owner.activity.captureButton.setEnabled(true);
                owner.activity.captureButton.invalidate();


                owner.activity.registerButton.setVisibility(View.INVISIBLE);
                owner.activity.abortButton.setVisibility(View.INVISIBLE);

                owner.activity.finishing = false;
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
	}

	ResetUiRunnable( MessageHandler pHandler )
    {
        super();
        owner = pHandler;
    }
}
