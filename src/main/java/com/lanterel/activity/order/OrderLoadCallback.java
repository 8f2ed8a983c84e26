/*
 * Loads one order into OrderDetailActivity. parse replaces activity.order with a UserOrder built
 * from data.order and returns it, returns the msg string for a false status, or returns null on
 * failure. When AppUtils.showMessage returns false and a UserOrder came back, onSuccess calls
 * refreshViews and then sets AppState.postConfirmed.
 */
package com.lanterel.activity.order;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;

import org.json.JSONObject;

class OrderLoadCallback implements ResponseCallback {
	
	final OrderDetailActivity activity;
	
	OrderLoadCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.optBoolean("status")) {
				JSONObject data = root.optJSONObject("data");
				JSONObject order = data.optJSONObject("order");
				activity.order = new UserOrder();
				activity.order.parseJson(order);
				return this.activity.order;
			} else {
				if (root.has("msg")) {
					return root.optString("msg");
				}
			}
		} catch (Exception e) {}
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(this.activity, data)) {

		} else {
			if (data instanceof UserOrder) {
				this.activity.refreshViews();
				AppState.postConfirmed = true;
			}
		}
	}

	@Override
	public void onError(Throwable e) {}
}
