/*
 * Forwards a click on an article row to the adapter's itemListener. It passes the holder's
 * itemView, the position captured at bind time and the bound item. itemListener is used without a
 * null check, so it has to be set before the row is clicked.
 */
package adapter;

import android.view.View;

import bean.DynamicBean;

class TopicItemClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final int position;

    final DynamicAdapter.ArticleViewHolder articleHolder;
    final DynamicBean dynamic;

    TopicItemClickListener(final DynamicAdapter adapter, final DynamicAdapter.ArticleViewHolder articleHolder, final int position, final DynamicBean dynamic) {
        this.adapter = adapter;
        this.articleHolder = articleHolder;
        this.position = position;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(final View v) {
        adapter.itemListener.onItemClick(articleHolder.itemView, position, dynamic);
    }
}
