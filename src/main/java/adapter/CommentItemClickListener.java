/*
 * Forwards a tap on a whole comment row to CommentAdapter's onItemClickListener, passing the
 * position captured when the row was bound.
 */
package adapter;

import android.view.View;

class CommentItemClickListener implements View.OnClickListener {

    final CommentAdapter commentAdapter;
    final int position;

    CommentItemClickListener(CommentAdapter commentAdapter, int position) {
        this.commentAdapter = commentAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        commentAdapter.onItemClickListener.onItemClick(position);
    }
}
