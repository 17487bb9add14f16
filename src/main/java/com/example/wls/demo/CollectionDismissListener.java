/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button index
 * is passed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CollectionDismissListener implements DialogInterface.OnClickListener
{
    final CollectionMeActivity collectionMeActivity;

    CollectionDismissListener(CollectionMeActivity activity)
    {
        collectionMeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
