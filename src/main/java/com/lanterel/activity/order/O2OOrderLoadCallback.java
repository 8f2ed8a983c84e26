/*
 * Loads one O2O order into O2OOrderDetailActivity. parse replaces activity.order with a UserOrder
 * built from data.order and returns it, or returns the msg string or null. When
 * AppUtils.showMessage returns false, onSuccess calls loadOrderData and then sets
 * AppState.postConfirmed.
 */
package com.lanterel.activity.order;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;

import org.json.JSONObject;

class O2OOrderLoadCallback implements ResponseCallback {
	
	final O2OOrderDetailActivity activity;
	
	O2OOrderLoadCallback(O2OOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.optBoolean("status")) {
				JSONObject data = root.optJSONObject("data");
				JSONObject order = data.optJSONObject("order");
				// activity.order is replaced during parsing, before onSuccess runs, so
				// loadOrderData reads the new order; a missing data object throws above and parse
				// returns null.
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
				this.activity.loadOrderData();
				AppState.postConfirmed = true;
			}
		}
	}

	@Override
	public void onError(Throwable e) {}
}
