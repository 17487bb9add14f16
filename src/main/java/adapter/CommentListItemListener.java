/*
 * Forwards a tap on a whole comment row to CommentListAdapter's onItemListener, passing the
 * position captured when the row was bound.
 */
package adapter;

import android.view.View;

class CommentListItemListener implements View.OnClickListener {

    final CommentListAdapter commentListAdapter;
    final int position;

    CommentListItemListener(CommentListAdapter commentListAdapter, int position) {
        this.commentListAdapter = commentListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        commentListAdapter.onItemListener.onItem(position);
    }
}
