package com.lanterel.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	PageChangeListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int pageIndex) {
	}

	@Override
	public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int offset) {
		// The counter is 1-based; the total comes from the same list the pages were built from.
		activity.pageText.setText(new StringBuilder(String.valueOf(offset + 1)).append("/")
				.append(this.activity.commentPhotos.size()).toString());
	}

	final ViewPagerActivity activity;
}
