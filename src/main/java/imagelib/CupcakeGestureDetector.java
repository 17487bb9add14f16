/*
 * Turns raw single-pointer touch events into drag and fling callbacks on an OnGestureListener. A
 * drag starts only once the pointer has moved at least the touch slop from the last recorded
 * point. After that, each move reports its delta and moves the recorded point forward. Movement
 * feeds a VelocityTracker that lives from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, and on
 * release a fast enough velocity becomes a fling. setListener must be called before any drag,
 * because listener is used without a null check.
 */
package imagelib;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CupcakeGestureDetector implements GestureDetector2 {

	private static final String TAG = "CupcakeGestureDetector";
	private VelocityTracker velocityTracker;
	private boolean isDragging;

	/**
	 * The point a drag was last reported from. Until the slop is crossed it stays at the down
	 * position, so small moves add up.
	 */
	float lastX;
	float lastY;

	final float touchSlop;
	final float minFlingVelocity;

	protected OnGestureListener listener;

	@Override
	public void setListener(OnGestureListener listener) {
		this.listener = listener;
	}

	public CupcakeGestureDetector(final Context context) {
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * Coordinates are read through these package-private methods, which a subclass in the package
	 * can override.
	 */
	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				if (null != velocityTracker) {
					velocityTracker.addMovement(ev);
				} else {
					Log.i(TAG, "Velocity tracker is null");
				}

				lastX = getEventX(ev);
				lastY = getEventY(ev);
				isDragging = false;
				break;

			case MotionEvent.ACTION_MOVE: {
				final float x = getEventX(ev);
				final float y = getEventY(ev);
				final float dx = x - lastX;
				final float dy = y - lastY;

				// Example: with a touch slop of 8, a move to 5 px and then to 10 px along x gives
				// a distance of 10 ≥ 8, so dragging starts and the first onDrag gets dx of 10.
				if (!isDragging) {
					// Use Pythagoras to see if drag length is at least the
					// touch slop
					isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;

					if (null != velocityTracker) {
						velocityTracker.addMovement(ev);
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
				// Recycle Velocity Tracker
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (isDragging) {
					if (null != velocityTracker) {
						lastX = getEventX(ev);
						lastY = getEventY(ev);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(ev);
						velocityTracker.computeCurrentVelocity(1000); // px/s

						final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
								.getYVelocity();

						// If the velocity reaches minFlingVelocity, call
						// listener
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							// Velocities are passed negated, together with the release point.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
				}

				// Recycle Velocity Tracker
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}

		// Every event counts as handled, including actions not matched above.
		return true;
	}
}
