/*
 * Parses a reloaded O2O order into O2OOrderDetailActivity. parse replaces activity.order from
 * data.order and returns it, returns the msg string for a false status, or returns null when
 * parsing fails. onSuccess acts only on a UserOrder after AppUtils.showMessage returns false, and
 * unlike O2OOrderLoadCallback it leaves AppState.postConfirmed untouched.
 */
package com.lanterel.activity.order;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

/**
 * Reloads the order after a change, binds the activity's views and redraws.
 */
class O2OOrderReloadCallback implements ResponseCallback {
	
	final O2OOrderDetailActivity activity;
	
	O2OOrderReloadCallback(O2OOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.optBoolean("status")) {
				JSONObject data = root.optJSONObject("data");
				JSONObject order = data.optJSONObject("order");
				this.activity.order = new UserOrder();
				this.activity.order.parseJson(order);
				return this.activity.order;
			} else {
				if (root.has("msg")) {
					return root.optString("msg");
				}
			}
		} catch (Exception e) {
			// Unlike the sibling callbacks, this one prints a parse failure before returning null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(this.activity, data)) {
			
		} else {
			if (data instanceof UserOrder) {
				// The views are bound first, then filled from the freshly loaded order.
				this.activity.bindViews();
				this.activity.loadOrderData();
			}
		}
	}

	@Override
	public void onError(Throwable e) {}
}
