/*
 * On click, shows an indeterminate progress dialog, runs the fragment's save task on a new thread
 * and closes the save dialog.
 */
package imagelib;

import android.app.ProgressDialog;
import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final ImageDetailFragment.SavePictureDialog dialog;

	SaveClickListener(ImageDetailFragment.SavePictureDialog savePictureDialog) {

		this.dialog = savePictureDialog;
	}

	@Override
	public void onClick(View v) {
		// The progress dialog is assigned before the thread starts, so the result handler always
		// has one to dismiss.
		dialog.fragment.progressDialog=ProgressDialog.show(dialog.fragment.getActivity(), "保存图片","图片正在保存中，请稍等...", true);
		new Thread(dialog.fragment.saveTask).start();
		dialog.fragment.savePictureDialog.dismiss();
	}
}
