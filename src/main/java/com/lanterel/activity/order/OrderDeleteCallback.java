/*
 * Handles the reply to order_delete sent from OrderDetailActivity. parse yields the root
 * JSONObject when status is true, the msg string when it is false, or null. Only when
 * AppUtils.showMessage returns false and a JSONObject came back does onSuccess set
 * AppState.postConfirmed and finish the activity.
 */
package com.lanterel.activity.order;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;

import org.json.JSONObject;

class OrderDeleteCallback implements ResponseCallback {
	
	final OrderDeleteClickListener listener;
	
	OrderDeleteCallback(OrderDeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.optBoolean("status")) {
				return root;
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
		if (AppUtils.showMessage(this.listener.activity, data)) {
			
		} else {
			if (data instanceof JSONObject) {
				AppState.postConfirmed = true;
				this.listener.activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable e) {}
}
