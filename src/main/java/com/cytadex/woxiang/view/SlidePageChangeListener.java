/*
 * Keeps the slide show's currentPosition and indicator dots in step with the pager, and wraps at
 * the ends after a manual drag. settled records the last scroll state: dragging clears it and
 * settling sets it. So when the pager goes idle with no settling since the last drag, the last
 * page jumps to the first and the first page jumps to the last.
 */
package com.cytadex.woxiang.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytadex.woxiang.R;

final class SlidePageChangeListener implements ViewPager.OnPageChangeListener {
	boolean settled;
	final EshopIndexSlideShowView slideShow;

	SlidePageChangeListener(EshopIndexSlideShowView eshopIndexSlideShowView) {
		slideShow = eshopIndexSlideShowView;
		settled=false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			int slideCount=slideShow.viewPager.getAdapter().getCount();
			//手动拖滑动静止后，会自动跳回初始位置
			if (slideShow.viewPager.getCurrentItem()==slideCount-1&&!settled) {
				slideShow.viewPager.setCurrentItem(0);
			} else if (slideShow.viewPager.getCurrentItem()==0&&!settled) {
				//第一项滑动到最尾
				slideShow.viewPager.setCurrentItem(slideCount-1);
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			settled=false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			settled=true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Storing the page here lets auto scroll continue from the page the user picked.
		slideShow.currentPosition=pageIndex;

		// With three dots and page 1, dot 1 gets dot_focus and dots 0 and 2 get dot_blur. dotViews
		// needs an entry for every page index.
		for (int i = 0; i < slideShow.dotViews.size(); i++) {
			if (i==pageIndex) {
				((View)slideShow.dotViews.get(pageIndex)).setBackgroundResource(R.drawable.dot_focus);
			} else {
				((View)slideShow.dotViews.get(i)).setBackgroundResource(R.drawable.dot_blur);
			}
		}
	}
}
