/*
 * On click, shows CommentListActivity's reply dialog, sets the activity as its listener, then
 * raises the keyboard. The same three steps run on every click.
 */
package com.example.wls.demo;

import android.view.View;

class CommentListClickListener implements View.OnClickListener
{
    final CommentListActivity commentListActivity;

    CommentListClickListener(CommentListActivity activity)
    {
        commentListActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        commentListActivity.replyDialog.show();
        commentListActivity.replyDialog.setListener(commentListActivity);
        commentListActivity.replyDialog.showKeyboard();
    }
}
