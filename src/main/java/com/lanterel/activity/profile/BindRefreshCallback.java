/*
 * Checks a binding change reply: parse keeps the JSON only when its status flag is true, and
 * onSuccess reloads the activity's bindings for that object unless AppUtils.showMessage handles
 * the result.
 */
package com.lanterel.activity.profile;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class BindRefreshCallback implements ResponseCallback {
	final UserBindExternal activity;
	
	BindRefreshCallback(UserBindExternal activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Any other status, or a parse failure, yields null.
			if (json.optBoolean("status")) {
				return json;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (!AppUtils.showMessage(activity, result)) {
			if (result instanceof JSONObject) {
				activity.loadBindings();
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		activity.showNetError(e);
	}
}
