/*
 * Sends order_delete for the order shown in OrderDetailActivity, creating a new
 * OrderDeleteCallback per click that reaches the activity through this listener.
 */
package com.lanterel.activity.order;

import android.view.View;

import com.lanterel.activity.net.HttpUtil;

class OrderDeleteClickListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;
	
	OrderDeleteClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OrderDeleteCallback callback = new OrderDeleteCallback(this);
		HttpUtil.callApi(this.activity, true, callback, "order_delete", this.activity.order.id);
	}
}
