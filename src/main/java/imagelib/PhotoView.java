/*
 * Contract for a zoomable image view: scale limits, zoom and animation, display matrix and rect
 * access, scale type and tap listeners. The deprecated min/mid/max accessors sit beside their
 * current minimum/medium/maximum names.
 */
package imagelib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface PhotoView {

	/**
	 * Default zoom transition duration passed to setZoomTransitionDuration-style animations.
	 */
	int DEFAULT_ZOOM_DURATION = 200;
	/**
	 * The defaults keep the order minimum 1.0 < medium 1.75 < maximum 3.0. A double tap in
	 * PhotoTapListener steps through them: below medium goes to medium, below maximum goes to
	 * maximum, and anything else goes back to minimum.
	 */
	float DEFAULT_MAX_SCALE = 3.0f;
	float DEFAULT_MIN_SCALE = 1.0f;
	float DEFAULT_MEDIUM_SCALE = 1.75f;

	void setMinimumScale(float minimumScale);

	void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

	void setMaximumScale(float maximumScale);

	void setMediumScale(float mediumScale);

	float getMinimumScale();

	float getMaximumScale();

	ImageView.ScaleType getScaleType();

	@Deprecated
	float getMinScale();

	@Deprecated
	float getMidScale();

	@Deprecated
	float getMaxScale();

	float getMediumScale();

	Bitmap getImageBitmap();

	void setScale(float scale);

	void setZoomLevel(float zoomLevel);

	@Deprecated
	void setMinScale(float mininumScale);

	@Deprecated
	void setMidScale(float middleScale);

	@Deprecated
	void setMaxScale(float maxScale);

	float getScale();

	void setScaleAnimated(float scale, boolean animate);

	void setZoomTransitionDuration(int duration);

	void setOnLongClickListener(View.OnLongClickListener l);

	void setScaleType(ImageView.ScaleType scaleType);

	void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangeListener listener);

	void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

	void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

	void setZoomable(boolean zoomable);

	Matrix getDisplayMatrix();

	boolean setDisplayMatrix(Matrix finalRectangle);

	void zoomTo(float scale, float focalX, float focalY, boolean animate);

	PhotoViewAttacher.OnPhotoTapListener getPhotoTapListener();

	/**
	 * Rectangle the image currently covers. PhotoTapListener uses it to turn a tap into fractions
	 * of the image's width and height.
	 */
	RectF getDisplayRect();

	PhotoViewAttacher.OnViewTapListener getViewTapListener();

	boolean isZoomable();

}
