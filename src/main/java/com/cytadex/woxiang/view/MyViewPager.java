/*
 * A ViewPager that passes touch interception to the base pager while its pagingEnabled flag is
 * true, and intercepts nothing while the flag is false.
 */
package com.cytadex.woxiang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public MyViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false keeps the pager from taking swipe gestures away from its child views.
		if (this.pagingEnabled)
			return super.onInterceptTouchEvent(event);
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setPagingEnabled(boolean enabled) {
	}
}
