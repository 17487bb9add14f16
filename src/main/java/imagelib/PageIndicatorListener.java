/*
 * Updates an ImagePagerActivity's indicator text when a new page is selected and ignores scroll
 * callbacks.
 */
package imagelib;

import android.support.v4.view.ViewPager;

import com.example.wls.demo.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	final ImagePagerActivity activity;

	PageIndicatorListener(ImagePagerActivity imagePagerActivity) {
		this.activity = imagePagerActivity;
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Positions are zero-based but shown one-based: position 0 appears as 1, next to the adapter's
	 * getCount() value.
	 */
	@Override
	public void onPageSelected(int position) {
		// The pager's adapter must already be set when a page is selected, because getCount() is
		// read from it here.
		String text = activity.getString(R.string.viewpager_indicator, position + 1,
				activity.viewPager.getAdapter().getCount());
		activity.indicator.setText(text);
	}
}
