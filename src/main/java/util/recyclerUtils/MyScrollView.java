/*
 * ScrollView that calls its listener while a downward scroll has the bottom edge of its content in
 * view.
 */
package util.recyclerUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Tells its listener when a downward scroll reaches the bottom of the content.
 */
public class MyScrollView extends ScrollView {

    private OnLoadMoreListener loadMoreListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * After this, no more calls reach the listener.
     */
    public void release() {
        loadMoreListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With content 2000 high and a view 800 high, offset 1200 gives 1200 + 800 >= 2000, so the
        // listener is called.
        if (loadMoreListener != null && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getHeight()) {
            loadMoreListener.srollToBottom();
        }
    }

    public interface OnLoadMoreListener {
        void srollToBottom();
    }
}
