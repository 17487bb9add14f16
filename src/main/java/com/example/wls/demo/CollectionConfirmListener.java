/*
 * Dialog button handler that passes CollectionMeActivity's selectedIds to deleteCollections. The
 * list is read at click time, so it must be filled before the dialog is shown.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CollectionConfirmListener implements DialogInterface.OnClickListener
{
    final CollectionMeActivity collectionMeActivity;

    CollectionConfirmListener(CollectionMeActivity activity)
    {
        collectionMeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        collectionMeActivity.deleteCollections(collectionMeActivity.selectedIds);
    }

}
