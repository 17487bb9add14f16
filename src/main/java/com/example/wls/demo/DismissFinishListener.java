/*
 * Handles a dialog button by closing the dialog and then finishing the activity, whichever button
 * index is passed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {

    final PushArticleActivity activity;

    DismissFinishListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
