package com.cytadex.woxiang.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytadex.woxiang.R;

/**
 * Keeps currentPage and the page dots of the category grid in step with the pager.
 */
final class SlideGridPageChangeListener implements ViewPager.OnPageChangeListener {
	final SlideGridView slideGrid;

	SlideGridPageChangeListener(SlideGridView slideGridView) {
		slideGrid = slideGridView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		slideGrid.currentPage = pageIndex;
		for (int i = 0; i < slideGrid.dotViews.size(); i++) {
			if (i == pageIndex) {
				((View) slideGrid.dotViews.get(i)).setBackgroundResource(R.drawable.shopping_dot_blur);
			} else {
				((View) slideGrid.dotViews.get(i)).setBackgroundResource(R.drawable.shopping_dot_grey);
			}
		}
	}
}
