/*
 * Handles the "set_def_address" reply. parse returns the JSON object on a true status, the "msg"
 * text otherwise, or null. onSuccess calls loadAddresses only when AppUtils.showMessage returns
 * false and the result is a JSONObject; a message or null leaves the list as it is.
 */
package com.lanterel.activity.address;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class SetDefaultAddressCallback implements ResponseCallback {
	final AddressActivity parent;

	SetDefaultAddressCallback(AddressActivity ad) {
		parent = ad;
	}

	public Object parse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.optBoolean("status"))
				return jsonObject;
			if (jsonObject.has("msg"))
				return jsonObject.optString("msg");
		} catch (Exception ex) {
			if (ex != null) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public void onSuccess(Object result) {
		if (!AppUtils.showMessage(parent, result))
			if (result instanceof JSONObject) {
				parent.loadAddresses();
			}
	}

	public void onError(Throwable throwable) {
		parent.showNetError(throwable);
	}
}
