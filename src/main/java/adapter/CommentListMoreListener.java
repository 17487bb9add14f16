/*
 * Forwards a tap on a comment's more label to CommentListAdapter's onItemListener, the same
 * callback a whole-row tap reaches.
 */
package adapter;

import android.view.View;

class CommentListMoreListener implements View.OnClickListener {

    final CommentListAdapter commentListAdapter;
    final int position;

    CommentListMoreListener(CommentListAdapter commentListAdapter, int position) {
        this.commentListAdapter = commentListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        commentListAdapter.onItemListener.onItem(position);
    }
}
