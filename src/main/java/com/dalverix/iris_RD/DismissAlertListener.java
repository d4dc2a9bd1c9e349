/*
 * Dismisses the dialog for any button index passed to onClick, and keeps the AlertHelper that
 * created it as owner.
 */
package com.dalverix.iris_RD;

import android.content.DialogInterface;

// Dialog button listener that only dismisses the dialog.
class DismissAlertListener implements DialogInterface.OnClickListener
{
    final AlertHelper owner;

    DismissAlertListener( AlertHelper pOwnerClass )
    {
        super();
        owner = pOwnerClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
