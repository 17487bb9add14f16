/*
 * Confirm-button handler for unfollowing in AttentionActivity: it takes the user at the stored
 * list position, passes that user's id to cancelFollow, logs the whole list and closes the dialog.
 */
package com.example.wls.demo;

import android.content.DialogInterface;
import android.util.Log;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {

    final AttentionActivity activity;

    /**
     * Captured when the listener is built, so it must still index the same entry in list when the
     * button is pressed.
     */
    final int position;

    UnfollowConfirmListener(AttentionActivity owner, int position) {
        this.activity = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelFollow(activity.list.get(position).getUser_id());
        Log.d("print", "onClick: " + activity.list.toString());
        dialog.dismiss();
    }
}
