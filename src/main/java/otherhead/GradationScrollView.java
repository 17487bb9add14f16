/*
 * A single listener field is set from outside and read on each scroll change. The view passes
 * itself and both the new and old offsets, after ScrollView's own handling.
 */
package otherhead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll position to its listener (the profile header fades by it).
 */
public class GradationScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * At most one listener; setting another replaces it, and null stops the reports.
     */
    private OnScrollChangedListener scrollViewListener;

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base handling runs before the listener is called.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
