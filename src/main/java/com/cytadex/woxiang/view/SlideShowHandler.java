/*
 * Shows the slide show's currentPosition in its pager whenever a message arrives; the message
 * content is ignored.
 */
package com.cytadex.woxiang.view;

import android.os.Handler;
import android.os.Message;

final class SlideShowHandler extends Handler {
	final EshopIndexSlideShowView slideShow;
	SlideShowHandler(EshopIndexSlideShowView eshopIndexSlideShowView) {
		slideShow=eshopIndexSlideShowView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		slideShow.viewPager.setCurrentItem(slideShow.currentPosition);
	}
}
