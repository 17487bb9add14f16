/*
 * On click, shows the activity's reply dialog, registers the activity as its listener and opens
 * the keyboard. These steps run in that order on every click.
 */
package com.example.wls.demo;

import android.view.View;

class CommentDetailClickListener implements View.OnClickListener
{
    final CommentDetailActivtiy commentDetailActivity;

    CommentDetailClickListener(CommentDetailActivtiy activtiy)
    {
        commentDetailActivity = activtiy;
    }

    @Override
    public void onClick(View v)
    {
        commentDetailActivity.replyDialog.show();
        commentDetailActivity.replyDialog.setListener(commentDetailActivity);
        commentDetailActivity.replyDialog.showKeyboard();
    }
}
