package com.cytadex.woxiang.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the category grid: one GridView per page, taken from SlideGridView.pages.
 */
final class SlideGridPagerAdapter extends PagerAdapter {
	final SlideGridView slideGrid;

	SlideGridPagerAdapter(SlideGridView slideGridView) {
		slideGrid = slideGridView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) slideGrid.pages.get(position));
		return slideGrid.pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) slideGrid.pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return slideGrid.pages.size();
	}
}
