package com.lanterel.activity.index;

import android.view.MotionEvent;

/**
 * Listener of the left drawer (LeftSliderLayout): it is told when the drawer opens or closes and
 * is asked whether the drawer may take a touch for its drag.
 */
public interface TouchHandler {
	/**
	 * @return true if the drawer may take this touch; false leaves it to the views inside.
	 */
	boolean consumeTouch(MotionEvent event);

	/**
	 * @param locked true when the drawer has opened, false when it has closed.
	 */
	void setLocked(boolean locked);
}
