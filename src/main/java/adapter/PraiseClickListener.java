/*
 * Passes a click on a picture row's praise label to NewsAdapter's textClickListener, with the
 * position captured at bind time and that row's praise TextView.
 */
package adapter;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final NewsAdapter adapter;
    final NewsAdapter.PictureHolder holder;
    final int position;

    PraiseClickListener(NewsAdapter adapter,int position, NewsAdapter.PictureHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still receives clicks.
        if (adapter.textClickListener != null)
            adapter.textClickListener.onTextClick(position, holder.praiseView);
    }
}
