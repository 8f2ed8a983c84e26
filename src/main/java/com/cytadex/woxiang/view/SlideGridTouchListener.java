package com.cytadex.woxiang.view;

import android.view.MotionEvent;

import com.lanterel.activity.index.TouchHandler;

/**
 * Drawer touch handler of the category grid: like SlideTouchListener it leaves touches to the
 * pager; the grid does not auto-scroll, so opening or closing the drawer changes nothing here.
 */
final class SlideGridTouchListener implements TouchHandler {
	private final SlideGridView slideGrid;

	SlideGridTouchListener(SlideGridView slideGridView) {
		slideGrid = slideGridView;
	}

	@Override
	public boolean consumeTouch(MotionEvent ev) {
		return false;
	}

	@Override
	public void setLocked(boolean locked) {
	}
}
