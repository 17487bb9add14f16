/*
 * Shows the default head icon in the bound ImageView whenever an image load fails. All other
 * loading callbacks do nothing, so a successful load is left to the loader's own display options.
 */
package imagelib;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.example.wls.demo.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class AvatarLoadListener implements ImageLoadingListener {
	final ImageView imageView;

	AvatarLoadListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The view is held from construction rather than taken from the callback's view argument,
		// so the fallback always goes to that same ImageView.
		imageView.setImageResource(R.drawable.head_icon);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
