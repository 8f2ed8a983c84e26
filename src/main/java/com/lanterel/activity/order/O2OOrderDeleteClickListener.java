/*
 * Sends order_delete for the O2O order shown in O2OOrderDetailActivity, with a fresh
 * O2OOrderDeleteCallback per click that reaches the activity through this listener.
 */
package com.lanterel.activity.order;

import android.view.View;

import com.lanterel.activity.net.HttpUtil;

class O2OOrderDeleteClickListener implements View.OnClickListener {
	
	final O2OOrderDetailActivity activity;
	
	O2OOrderDeleteClickListener(O2OOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		O2OOrderDeleteCallback callback = new O2OOrderDeleteCallback(this);
		HttpUtil.callApi(this.activity, true, callback, "order_delete", this.activity.order.id);
	}
}
