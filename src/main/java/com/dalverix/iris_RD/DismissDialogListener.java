package com.dalverix.iris_RD;

import android.content.DialogInterface;

// Dialog button listener that only dismisses the dialog.
class DismissDialogListener implements DialogInterface.OnClickListener 
{
    final ShowDialogTask owner;

    DismissDialogListener( ShowDialogTask pOwnerTask )
    {
    	super();
    	owner = pOwnerTask;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
