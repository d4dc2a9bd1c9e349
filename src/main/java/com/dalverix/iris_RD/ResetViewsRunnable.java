/*
 * Restores the activity's controls to an idle state: capture enabled and visible, abort hidden but
 * enabled, register enabled, and the iris image cleared.
 */
package com.dalverix.iris_RD;

import android.view.View;

// Runnable for resetting our UI
class ResetViewsRunnable implements Runnable 
{
    final MainActivity activity;

    ResetViewsRunnable( MainActivity pActivity )
    {
    	super();
    	activity = pActivity;
    }
    
	@Override
	public void run() {
        // Reset the UI
    	activity.captureButton.setEnabled(true);
    	activity.captureButton.setVisibility(View.VISIBLE);
    	activity.abortButton.setVisibility(View.INVISIBLE);
    	activity.abortButton.setEnabled(true);
    	activity.registerButton.setEnabled(true);
    	// A null bitmap empties the image view; the invalidate calls that follow request a redraw
    	// of each changed view.
    	activity.irisImageView.setImageBitmap(null);
    	activity.captureButton.invalidate();
    	activity.abortButton.invalidate();
    	activity.registerButton.invalidate();
    	activity.messageView.invalidate();
	}
}
