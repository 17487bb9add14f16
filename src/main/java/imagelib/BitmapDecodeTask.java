/*
 * Fetches the fragment's image bytes from its imageUrl and decodes them into fragment.bitmap; when
 * no bytes come back, the existing bitmap is left unchanged.
 */
package imagelib;

import android.graphics.BitmapFactory;

class BitmapDecodeTask implements Runnable {
	final ImageDetailFragment fragment;

	BitmapDecodeTask(ImageDetailFragment imageDetailFragment) {
		this.fragment = imageDetailFragment;
	}

	public void run() {
		byte[] bytes = fragment.downloadBytes(fragment.imageUrl);
		if (bytes != null) {
			fragment.bitmap = BitmapFactory.decodeByteArray(bytes, 0,
					bytes.length);
		}
	}
}
