/*
 * Forwards a click on one image-style collection row to the adapter's collectionListener, passing
 * the row view, position and CollectionBean captured at construction.
 */
package adapter;

import android.view.View;

import bean.CollectionBean;

class CollectionClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    final CollectionBean collection;
    final CollectionAdapter.CollectionImageViewHolder holder;
    final int position;

    CollectionClickListener(
            CollectionAdapter adapter,
            CollectionAdapter.CollectionImageViewHolder holder,
            int position,
            CollectionBean collection) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.collection = collection;
    }

    @Override
    public void onClick(View view) {
        // The holder's root itemView is reported, not the clicked view, and the position is the
        // value fixed when this listener was built.
        adapter.collectionListener.onItemClick(holder.itemView, position, collection);
    }
}
