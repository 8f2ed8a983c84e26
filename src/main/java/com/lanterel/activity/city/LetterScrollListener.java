/*
 * Jumps the city list to the first row of the touched letter's group and shows that letter in the
 * hint view for a short time.
 */
package com.lanterel.activity.city;

import android.view.View;

class LetterScrollListener implements OnTouchingLetterChangedListener {
	final SwitchCity activity;

	LetterScrollListener(SwitchCity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Letters with no group in initialIndex are ignored.
		if (activity.initialIndex.get(s) == null)
			return;

		int position = (Integer) activity.initialIndex.get(s);
		activity.cityListView.setSelection(position);// 控件号码设置第一条可见项的位置
		activity.initialHintView.setText(activity.initials[position]);
		activity.initialHintView.setVisibility(View.VISIBLE);
		// Removing the pending task first restarts the 500 ms delay, so the hint stays up while
		// touches keep coming.
		activity.handler.removeCallbacks(activity.hideHintTask);
		activity.handler.postDelayed(activity.hideHintTask, 500);
	}
}
