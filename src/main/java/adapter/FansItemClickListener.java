/*
 * Forwards a click on a fan row to the adapter's listener with the position captured at bind time.
 */
package adapter;

import android.view.View;

class FansItemClickListener implements View.OnClickListener {
    final FansAdapter adapter;
    final int position;

    FansItemClickListener(FansAdapter fansAdapter, int position) {
        this.adapter = fansAdapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.listener.onItemClick(position);
    }
}
