package com.cytadex.woxiang.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Click on a page dot of a slide show or slide grid: turns the pager to the page whose index the
 * dot holds as its Integer tag.
 */
final class SlideShowDotClickListener implements View.OnClickListener {
	private final ViewPager viewPager;

	SlideShowDotClickListener(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onClick(View view) {
		viewPager.setCurrentItem((Integer) view.getTag());
	}
}
