/*
 * On load failure, sets the pin background on the ImageView given at construction, if there is
 * one. ImageLoaderHelper creates it only when its imageView is null, so there nothing is set.
 */
package imagelib;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.example.wls.demo.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NullViewPinListener implements ImageLoadingListener {
	final ImageView imageView;

	NullViewPinListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A null view is allowed here, unlike the other fallback listeners.
		if (imageView != null) {
			imageView.setImageResource(R.drawable.img_pinbg);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
