/*
 * Drives an ImageDetailFragment's progress bar from loader callbacks. On failure it also toasts a
 * message chosen by failure type and sets the fragment's loadFailed flag. On success it calls
 * photoView.update() on the fragment.
 */
package imagelib;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.example.wls.demo.AppContext;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class DetailLoadingListener extends SimpleImageLoadingListener {
	final ImageDetailFragment fragment;

	DetailLoadingListener(ImageDetailFragment imageDetailFragment) {
		this.fragment = imageDetailFragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// Each of the five failure types here maps to its own short user-facing message.
		switch (failReason.getType()) {
		case DECODING_ERROR:
			message = "图片无法显示";
			break;
		case NETWORK_DENIED:
			message = "网络有问题，无法下载";
			break;
		case OUT_OF_MEMORY:
			message = "图片太大无法显示";
			break;
		case UNKNOWN:
			message = "未知的错误";
			break;
		case IO_ERROR:
			message = "下载错误";
			break;
		}
		Toast.makeText(AppContext.getInstance(), message, Toast.LENGTH_SHORT)
				.show();
		fragment.progressBar.setVisibility(View.GONE);
		// SaveLongClickListener reads this flag and offers no save dialog once a load has failed.
		fragment.loadFailed = true;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.photoView.update();
	}
}
