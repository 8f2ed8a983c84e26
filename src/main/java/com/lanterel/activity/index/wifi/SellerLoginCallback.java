/*
 * Handles the reply to a seller login attempt for BoundWifiList. parse yields the JSON object when
 * status is true, the msg text when the server supplies one, and null otherwise. onSuccess hides
 * the seller login only in the object case.
 */
package com.lanterel.activity.index.wifi;

import org.json.JSONObject;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

class SellerLoginCallback implements ResponseCallback {

	final BoundWifiList activity;

	SellerLoginCallback(BoundWifiList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public Object parse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			boolean status = json.optBoolean("status");
			if (status) {
				return json;
			} else if (json.has("msg")) {
				return json.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (AppUtils.showMessage(activity, result)) {
			return;
		}
		if (result instanceof JSONObject) {
			activity.showSellerLogin(false);
		}
	}

	@Override
	public void onError(Throwable error) {

	}

}
