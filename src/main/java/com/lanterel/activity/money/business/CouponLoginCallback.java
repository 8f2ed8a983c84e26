/*
 * Runs after a silent login started by a coupon tap and reloads the shop's coupons through the
 * listener's list; parse keeps nothing and errors are ignored.
 */
package com.lanterel.activity.money.business;

import com.lanterel.activity.net.ResponseCallback;

class CouponLoginCallback implements ResponseCallback {
	final CouponItemClickListener listener;
	
	CouponLoginCallback(CouponItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Object parse(String content) {
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		listener.list.loadEshopCoupons();
	}

	@Override
	public void onError(Throwable ex) {
	}
}
