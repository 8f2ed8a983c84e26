package com.lanterel.activity.order;

import android.view.View;

import com.lanterel.activity.net.HttpUtil;

/**
 * OK button of the "confirm receipt" dialog: confirms delivery of the loaded order;
 * PostConfirmCallback handles the reply. order must not be null.
 */
class PostConfirmClickListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;
	
	PostConfirmClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PostConfirmCallback callback = new PostConfirmCallback(this);
		// The order id is read when OK is tapped, from whatever order the activity holds at that
		// moment.
		HttpUtil.callApi(this.activity, true, callback, "post_confirm", this.activity.order.id);
	}
}
