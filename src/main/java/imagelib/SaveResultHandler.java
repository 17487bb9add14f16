package imagelib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Runs on the looper it was created with: it closes the save progress dialog, then logs and toasts
 * the message SaveImageTask left on the fragment.
 */
class SaveResultHandler extends Handler {
	final ImageDetailFragment fragment;

	SaveResultHandler(ImageDetailFragment imageDetailFragment) {
		this.fragment = imageDetailFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.progressDialog.dismiss();
		Log.d("保存", fragment.message);
		Toast.makeText(fragment.getActivity(), fragment.message, Toast.LENGTH_SHORT).show();
	}

}
