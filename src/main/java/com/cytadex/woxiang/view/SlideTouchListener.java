/*
 * Ties the slide show's auto scroll to a touch lock: locking stops auto scroll and unlocking
 * restarts it. consumeTouch never consumes, so every event passes on.
 */
package com.cytadex.woxiang.view;

import android.view.MotionEvent;

import com.lanterel.activity.index.TouchHandler;

final class SlideTouchListener implements TouchHandler {
	private final EshopIndexSlideShowView slideShow;

	SlideTouchListener(EshopIndexSlideShowView eshopIndexSlideShowView) {
		slideShow = eshopIndexSlideShowView;
	}

	@Override
	public boolean consumeTouch(MotionEvent ev) {
		 
		return false;
	}
	
	@Override
	public void setLocked( boolean locked ) {
		if(locked)
			slideShow.stopAutoScroll();
		else
			slideShow.startAutoScroll();
	}
}
