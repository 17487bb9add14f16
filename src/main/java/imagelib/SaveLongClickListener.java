/*
 * On long click, creates a save dialog only if the image loaded and a detail activity instance
 * exists. It returns false, so the long click is not consumed.
 */
package imagelib;

import android.view.View;

import com.example.wls.demo.ArticalDetailActivity;
import com.example.wls.demo.PictureDetailActivity;
import com.example.wls.demo.R;

class SaveLongClickListener implements View.OnLongClickListener {
	final ImageDetailFragment fragment;

	SaveLongClickListener(ImageDetailFragment imageDetailFragment) {
		this.fragment = imageDetailFragment;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!fragment.loadFailed
				&& (PictureDetailActivity.instance != null || ArticalDetailActivity.instance != null))
			fragment.new SavePictureDialog(fragment.getActivity(),
					R.style.no_frame_dialog);
		return false;
	}
}
