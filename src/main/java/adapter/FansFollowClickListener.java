/*
 * Forwards a click on the follow button to the adapter's listener, passing the bound position and
 * the holder's attentionButton.
 */
package adapter;

import android.view.View;

class FansFollowClickListener implements View.OnClickListener {
    final FansAdapter adapter;
    final int position;
    final FansAdapter.FansViewHolder holder;

    FansFollowClickListener(FansAdapter fansAdapter, int position, FansAdapter.FansViewHolder fansViewHolder) {
        this.adapter = fansAdapter;
        this.position = position;
        this.holder = fansViewHolder;
    }

    @Override
    public void onClick(final View v) {
        adapter.listener.onFollowClick(position, holder.attentionButton);
    }
}
