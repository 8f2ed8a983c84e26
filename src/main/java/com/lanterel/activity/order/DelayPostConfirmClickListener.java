/*
 * Starts the delay_post_confirm API call for the order shown in OrderDetailActivity, building a
 * new DelayPostConfirmCallback on each click that reaches the activity through this listener.
 */
package com.lanterel.activity.order;

import android.view.View;

import com.lanterel.activity.net.HttpUtil;

class DelayPostConfirmClickListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;
	
	DelayPostConfirmClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DelayPostConfirmCallback callback = new DelayPostConfirmCallback(this);
		HttpUtil.callApi(this.activity, true, callback, "delay_post_confirm", this.activity.order.id);
	}
}
