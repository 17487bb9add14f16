/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button index
 * is passed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class DraftBoxDismissListener implements DialogInterface.OnClickListener
{
    final DraftBoxActivity draftBoxActivity;

    DraftBoxDismissListener(DraftBoxActivity activity)
    {
        draftBoxActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
