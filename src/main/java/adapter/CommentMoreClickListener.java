/*
 * Forwards a tap on a comment's more label to CommentAdapter's onItemClickListener, the same
 * callback the whole-row tap uses.
 */
package adapter;

import android.view.View;

class CommentMoreClickListener implements View.OnClickListener {

    final CommentAdapter commentAdapter;
    final int position;

    CommentMoreClickListener(CommentAdapter commentAdapter, int position) {
        this.commentAdapter = commentAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        commentAdapter.onItemClickListener.onItemClick(position);
    }
}
