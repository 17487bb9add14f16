/*
 * Dialog button handler that passes CommentMeActivity's current selectedIds to deleteSelected,
 * reading the list at click time.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CommentMeConfirmListener implements DialogInterface.OnClickListener
{
    final CommentMeActivity commentMeActivity;

    CommentMeConfirmListener(CommentMeActivity activity)
    {
        commentMeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        commentMeActivity.deleteSelected(commentMeActivity.selectedIds);
    }
}
