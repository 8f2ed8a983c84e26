/*
 * Moves the slide show forward one page, wrapping to the first page after the last, and posts a
 * message so its handler shows the new position in the pager.
 */
package com.cytadex.woxiang.view;

final class AutoScrollTask implements Runnable {
	private final EshopIndexSlideShowView slideShow;

	AutoScrollTask(EshopIndexSlideShowView eshopIndexSlideShowView) {
		slideShow = eshopIndexSlideShowView;
	}

	@Override
	public void run() {
		synchronized (slideShow.viewPager) {
			// With three images, position 2 becomes (2+1)%3 = 0. An empty image list would make
			// this a division by zero.
			slideShow.currentPosition=(slideShow.currentPosition+1)%slideShow.imageViews.size();
			slideShow.handler.obtainMessage().sendToTarget();
		}
	}

}
