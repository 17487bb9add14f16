/*
 * Confirm button of the delete dialog: it passes the activity's selectedIds to clearSelected and
 * does not dismiss the dialog itself.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class DeleteSystemMeListener implements DialogInterface.OnClickListener {
    DeleteSystemMeListener(SystemMeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.clearSelected(activity.selectedIds);
    }

    final SystemMeActivity activity;
}
