/*
 * A thin pass-through to an android.widget.Scroller held in the package-visible scroller field.
 * That field must be assigned before any method other than getVelocity is called; the vertical
 * position comes from getCurrY.
 */
package com.cytadex.woxiang.view;

import android.widget.Scroller;

class ScrollerWrapper {

	Scroller scroller;
	public void fling(int startX, int startY, int velocityX, int velocityY,int minX, int maxX, int minY, int maxY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}
	public boolean isFinished() {
		return scroller.isFinished();
	}
	public int getCurrentY() {
		return scroller.getCurrY();
	}
	public float getVelocity() {
		 
		return 0;
	}
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}
	public void abortAnimation() {
		scroller.abortAnimation();
	}
}
