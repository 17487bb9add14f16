/*
 * Declares the scroll and fling calls that any scroller used here must offer; getScroller picks
 * the concrete class by the running API level.
 */
package imagelib;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {

    public static ScrollerCompat getScroller(Context context) {
        // Devices below Ice Cream Sandwich (API 14) get GingerbreadScroller; API 14 and later get
        // IceCreamSandwichScroller.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                ? new GingerbreadScroller(context) : new IceCreamSandwichScroller(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
