package com.lanterel.activity.order;

import android.view.View;

import com.lanterel.activity.net.HttpUtil;

/**
 * OK button of the "timeout refund" dialog: asks for a refund of the loaded order whose delivery
 * was not confirmed in time; RefundCommitCallback handles the reply. order must not be null.
 */
class TimeoutRefundClickListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;
	
	TimeoutRefundClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RefundCommitCallback callback = new RefundCommitCallback(this);
		// This works like the receipt confirmation but uses another API; the order id is read when
		// OK is tapped, so the order must be loaded by then.
		HttpUtil.callApi(this.activity, true, callback, "post_timeout_request_refund", this.activity.order.id);
	}
}
