package util.recyclerUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Asks its listener for the next page when a scroll comes to rest at the end of the list: its last row, or the row
 * before it (a list's footer row may have no height and then is never laid out), is on screen.
 */
public class MyRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View last = getChildAt(getChildCount() - 1);
        if (state == SCROLL_STATE_IDLE && loadMoreListener != null && last != null
                && getChildAdapterPosition(last) >= getAdapter().getItemCount() - 2) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
