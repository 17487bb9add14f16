/*
 * Takes over vertical drags that pass the touch slop when the content cannot scroll further that
 * way. It then moves the content by half the finger travel, with a hint TextView behind it. A
 * release past trigger sets loading, parks the content at plus or minus trigger and calls the
 * listener. While loading no new drag is intercepted, until refreshFinish or loadMoreFinish clears
 * the flag and animates the content back. downY is shared between the intercept and touch
 * handlers.
 */
package otherhead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Its first child is the content. Pulling the content down past the trigger distance while it is
 * at its top calls onRefresh; pulling it up while it is at its bottom calls onLoadMore. The content
 * stays pulled until refreshFinish / loadMoreFinish, which take SUCCEED or FAIL.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private View content;
    private TextView tip;
    /**
     * trigger is 60 dp in pixels, e.g. 180 px at density 3; since the offset is half the finger
     * travel, the finger must move 360 px.
     */
    private final float trigger;
    private final int touchSlop;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures from it.
     */
    private float downY;
    private boolean loading;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = 60 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is child 0 before tip is added at index 0, so tip is drawn beneath it and
        // shows only in the gap the moved content leaves.
        content = getChildAt(0);
        tip = new TextView(getContext());
        tip.setPadding(0, 20, 0, 20);
        addView(tip, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        float dy = ev.getY() - downY;
        // A downward drag (dy > 0) is taken only if the content cannot scroll up (-1), and an
        // upward one only if it cannot scroll down (1).
        return ev.getAction() == MotionEvent.ACTION_MOVE && !loading && Math.abs(dy) > touchSlop
                && !content.canScrollVertically(dy > 0 ? -1 : 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Halving gives drag resistance: a 200 px finger move shifts the content 100 px.
        float offset = (ev.getY() - downY) / 2;
        if (loading) {
            return true;
        }
        // While the content can still scroll in the pull direction the offset is zeroed, so the
        // content returns to rest.
        if (content.canScrollVertically(offset > 0 ? -1 : 1)) {
            offset = 0;
        }
        boolean down = offset > 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (offset == 0) {
                    place(0, "");
                } else if (Math.abs(offset) < trigger) {
                    place(offset, down ? "下拉刷新" : "上拉加载更多");
                } else {
                    place(offset, down ? "释放立即刷新" : "释放立即加载");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing short of trigger resets; e.g. with trigger 180, an offset of 150 puts
                // the content back at 0.
                if (Math.abs(offset) < trigger) {
                    place(0, "");
                } else if (down) {
                    // loading is set before the listener runs, so a finish call made inside the
                    // listener clears it.
                    loading = true;
                    place(trigger, "正在刷新...");
                    // No null check: setOnRefreshListener must be called before a pull can pass
                    // trigger.
                    listener.onRefresh(this);
                } else {
                    loading = true;
                    place(-trigger, "正在加载...");
                    listener.onLoadMore(this);
                }
                break;
        }
        return true;
    }

    public void refreshFinish(int result) {
        finish(result == SUCCEED ? "刷新成功" : "刷新失败");
    }

    public void loadMoreFinish(int result) {
        finish(result == SUCCEED ? "加载成功" : "加载失败");
    }

    private void finish(String text) {
        tip.setText(text);
        // The return animation waits 500 ms, but loading clears at once, before it runs.
        content.animate().translationY(0).setStartDelay(500).start();
        loading = false;
    }

    private void place(float offset, String text) {
        // The hint sits at the top when the content moves down and at the bottom otherwise, offset
        // 0 included, so it lines up with the exposed gap.
        tip.setGravity(Gravity.CENTER_HORIZONTAL | (offset > 0 ? Gravity.TOP : Gravity.BOTTOM));
        tip.setText(text);
        content.setTranslationY(offset);
    }
}
