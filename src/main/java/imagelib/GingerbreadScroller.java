/*
 * Adapts an OverScroller to the ScrollerCompat interface; fling, finish, position and offset calls
 * go straight to the wrapped scroller.
 */
package imagelib;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerbreadScroller extends ScrollerCompat {

	protected final OverScroller scroller;
	private boolean needsInitialCompute = false;

	public GingerbreadScroller(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		// When the flag is set, the scroller is advanced once before the real step and the flag is
		// cleared, so the extra step happens only once.
		if (needsInitialCompute) {
			scroller.computeScrollOffset();
			needsInitialCompute = false;
		}
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

}
