/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button index
 * is passed.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

class CommentMeDismissListener implements DialogInterface.OnClickListener
{
    final CommentMeActivity commentMeActivity;

    CommentMeDismissListener(CommentMeActivity activity)
    {
        commentMeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
