/*
 * Forwards a click on a picture row to the adapter's itemListener. It passes the holder's
 * itemView, the position captured at bind time and the bound item, not the view that was clicked.
 * itemListener is used without a null check, so it has to be set before the row can be clicked.
 */
package adapter;

import android.view.View;

import bean.DynamicBean;

class DynamicItemClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final int position;

    final DynamicAdapter.PictureViewHolder pictureHolder;
    final DynamicBean dynamic;

    DynamicItemClickListener(final DynamicAdapter adapter, final DynamicAdapter.PictureViewHolder pictureHolder, final int position, final DynamicBean dynamic) {
        this.adapter = adapter;
        this.pictureHolder = pictureHolder;
        this.position = position;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View v) {
        adapter.itemListener.onItemClick(pictureHolder.itemView, position, dynamic);
    }
}
