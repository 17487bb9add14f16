/*
 * Click handler for an attention row that reports the row's itemView, the bound position and the
 * bound MyAttentionBean to the adapter's itemClickListener, read from the adapter at the moment of
 * the click.
 */
package adapter;

import android.view.View;

import bean.MyAttentionBean;

class AttentionClickListener implements View.OnClickListener {

    final AttentionAdapter adapter;
    final AttentionAdapter.AttentionHolder holder;
    final int position;
    final MyAttentionBean item;


    AttentionClickListener(AttentionAdapter adapter, AttentionAdapter.AttentionHolder holder,
                           int position, MyAttentionBean item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView, position, item);
    }
}
