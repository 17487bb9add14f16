package imagelib;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A Gesture-Listener/class which handles simple tap-events and some special scale-situations.
 */
public class PhotoTapListener implements GestureDetector.OnDoubleTapListener {

	private PhotoViewAttacher attacher;

	public PhotoTapListener(PhotoViewAttacher attacher) {
		setAttacher(attacher);
	}

	public void setAttacher(PhotoViewAttacher attacher) {
		this.attacher = attacher;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {

		// With no attacher, taps are left unhandled.
		if (attacher == null) return false;

		ImageView imageView = attacher.getImageView();

		if (null != attacher.getPhotoTapListener()) {
			final RectF displayRect = attacher.getDisplayRect();

			if (null != displayRect) {
				final float x = event.getX(), y = event.getY();

				// Check to see if the user tapped on the photo
				if (displayRect.contains(x, y)) {

					// The tap becomes a fraction of the displayed image. With left 100, width 400
					// and x 300, the result is 0.5.
					float xResult = (x - displayRect.left)
							/ displayRect.width();
					float yResult = (y - displayRect.top)
							/ displayRect.height();
					attacher.getPhotoTapListener().onPhotoTap(imageView,
							xResult, yResult);
					return true;
				}
			}
		}
		// Reached when there is no photo listener, no display rect, or the tap fell outside the
		// image. It returns false even after calling the view listener.
		if (null != attacher.getViewTapListener()) {
			attacher.getViewTapListener().onViewTap(imageView, event.getX(), event.getY());
		}

		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		if (attacher == null)
			return false;

		try {
			float scale = attacher.getScale();
			float x = ev.getX();
			float y = ev.getY();

			// Cycles the zoom: below the medium scale it goes there, below the maximum it goes
			// there, and otherwise it goes back to the minimum.
			if (scale < attacher.getMediumScale()) {
				attacher.zoomTo(attacher.getMediumScale(), x, y, true);
			} else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
				attacher.zoomTo(attacher.getMaximumScale(), x, y, true);
			} else {
				attacher.zoomTo(attacher.getMinimumScale(), x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Ignored
		}

		// Consumed whenever an attacher exists, even if the zoom threw and was ignored.
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

}
