/*
 * Touch gesture source that reports scaling state and forwards gestures to a listener.
 */
package imagelib;

import android.view.MotionEvent;

public interface GestureDetector2 {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setListener(OnGestureListener listener);

}
