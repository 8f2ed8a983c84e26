/*
 * Serves as the saved-account login callback for buying. On success it opens GoodsDetailActivity's
 * order form, parse returns null, and errors are ignored.
 */
package com.lanterel.activity.money.goods;

import com.lanterel.activity.net.ResponseCallback;

class OrderLoginCallback implements ResponseCallback {
	final GoodsDetailActivity activity;

	OrderLoginCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		activity.openOrderSubmit();
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public Object parse(String response) {
		return null;
	}
}
