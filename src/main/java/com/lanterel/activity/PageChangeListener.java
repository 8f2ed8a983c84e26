/*
 * Keeps ViewPagerActivity's page counter label in step with the selected page; the scroll
 * callbacks do nothing.
 */
package com.lanterel.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	PageChangeListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageText.setText(new StringBuilder(String.valueOf(position + 1)).append("/")
				.append(this.activity.commentPhotos.size()).toString());
	}

	final ViewPagerActivity activity;
}
