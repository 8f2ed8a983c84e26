package com.lanterel.activity.index;

import android.view.MotionEvent;

/**
 * The drawer touch handler of IndexActivity: it hands the questions of the drawer to the
 * activity itself.
 */
class IndexTouchHandler implements TouchHandler {
	final IndexActivity activity;

	IndexTouchHandler(IndexActivity indexActivity) {
		this.activity = indexActivity;
	}

	@Override
	public boolean consumeTouch(MotionEvent event) {
		return activity.consumeTouch(event);
	}

	@Override
	public void setLocked(boolean locked) {
		activity.setLocked(locked);
	}
}
