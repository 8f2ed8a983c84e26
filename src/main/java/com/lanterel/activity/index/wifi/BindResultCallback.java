/*
 * Handles the reply to a shop-to-network bind: parse yields the JSON object when status is true,
 * the msg text when the server sends one, and null otherwise. onSuccess confirms with a toast and
 * rescans only in the object case.
 */
package com.lanterel.activity.index.wifi;

import android.widget.Toast;

import org.json.JSONObject;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

class BindResultCallback implements ResponseCallback {

	final EShopBindWifi activity;

	BindResultCallback(EShopBindWifi activity) {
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
		// A true return from AppUtils.showMessage ends handling here, before the object check.
		if (AppUtils.showMessage(activity, result)) {
			return;
		}
		if (result instanceof JSONObject) {
			Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
			// Calls the refresh listener directly, which clears wifiList and rescans.
			activity.refreshListener.onRefresh(activity.listView);
		}
	}

	@Override
	public void onError(Throwable error) {
		error.printStackTrace();
	}

}
