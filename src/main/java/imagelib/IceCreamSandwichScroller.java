/*
 * Same OverScroller wrapper, but computeScrollOffset skips the inherited one-time extra step and
 * always advances the scroller directly.
 */
package imagelib;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IceCreamSandwichScroller extends GingerbreadScroller {

	public IceCreamSandwichScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

}
