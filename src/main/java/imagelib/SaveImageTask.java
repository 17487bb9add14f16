/*
 * Saves the fragment's bitmap under a file name taken from the current time in milliseconds. It
 * records a success or failure message on the fragment, then posts to the fragment's handler.
 */
package imagelib;

import java.io.IOException;

class SaveImageTask implements Runnable {
	final ImageDetailFragment fragment;

	SaveImageTask(ImageDetailFragment imageDetailFragment) {
		this.fragment = imageDetailFragment;
	}

	public void run() {
		try {
			fragment.saveBitmap(fragment.bitmap, "" + System.currentTimeMillis());
			fragment.message = "图片保存成功！";
		} catch (IOException e) {
			fragment.message = "图片保存失败！";
			e.printStackTrace();
		}
		// The message field is set before posting, so the handler always reads this run's result.
		fragment.handler.sendMessage(fragment.handler.obtainMessage());
	}
}
