/*
 * Each photo tap toggles the detail activity's bars and keeps the fragment's barsVisible flag in
 * step. When no PictureDetailActivity instance exists, the tap finishes the fragment's activity
 * instead.
 */
package imagelib;

import android.view.View;

import com.example.wls.demo.PictureDetailActivity;

class PhotoTapToggleListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ImageDetailFragment fragment;

	PhotoTapToggleListener(ImageDetailFragment imageDetailFragment) {
		this.fragment = imageDetailFragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (PictureDetailActivity.instance != null) {
			if (!fragment.barsVisible) {
				PictureDetailActivity.instance.setVisibility(true);
				fragment.barsVisible = true;
			} else {
				PictureDetailActivity.instance.setVisibility(false);
				fragment.barsVisible = false;
			}
		} else {
			fragment.getActivity().finish();
		}
	}
}
