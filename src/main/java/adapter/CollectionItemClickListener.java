/*
 * Forwards a click on one text-style collection row to the adapter's collectionListener, passing
 * the row view, position and CollectionBean captured at construction.
 */
package adapter;

import android.view.View;

import bean.CollectionBean;

class CollectionItemClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    final CollectionBean collection;
    final CollectionAdapter.CollectionTextViewHolder holder;
    final int position;

    CollectionItemClickListener(CollectionAdapter adapter, CollectionAdapter.CollectionTextViewHolder holder, int position, CollectionBean collection) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.collection = collection;
    }

    @Override
    public void onClick(View view) {
        // The position is not re-read from the holder, so it stays the value passed to the
        // constructor.
        adapter.collectionListener.onItemClick(holder.itemView, position, collection);
    }
}
