package com.cytadex.woxiang.view;

import android.os.Handler;
import android.os.Message;

/**
 * Every message moves the category pager to the page stored in currentPage, like
 * SlideShowHandler does for the banner.
 */
final class SlideGridHandler extends Handler {
	final SlideGridView slideGrid;

	SlideGridHandler(SlideGridView slideGridView) {
		slideGrid = slideGridView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		slideGrid.viewPager.setCurrentItem(slideGrid.currentPage);
	}
}
