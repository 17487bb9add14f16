/*
 * Draws a solid line below each visible row of a RecyclerView, in the space it reserves under each
 * row.
 */
package util.recyclerUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import util.DensityUtil;

/**
 * A line under each row of a vertical list (orientation 0, the only one the screens use).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    /**
     * The default divider: 1dp, light grey.
     */
    public DividerItemDecoration(Context context, int orientation) {
        // dip2px rounds, so at density 2.0 the line is 2 pixels high.
        this(context, orientation, DensityUtil.dip2px(context, 1), 0xFFE5E5E5);
    }

    public DividerItemDecoration(Context context, int orientation, int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserving the gap at the bottom of every row keeps the drawn line from covering the next
        // row.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line spans the list's width inside its left and right padding, from the row's
            // bottom edge down by height pixels.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
