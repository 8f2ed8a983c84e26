/*
 * Parses a bind reply into the JSON on success, the msg string on failure, or null otherwise, and
 * reloads the activity's bindings only for a JSON result; network errors go to showNetError.
 */
package com.lanterel.activity.profile;

import android.util.Log;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class BindResultCallback implements ResponseCallback {
	final UserBindExternal activity;
	
	BindResultCallback(UserBindExternal activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		Log.e("content", result);
		try {
			JSONObject json = new JSONObject(result);
			if (json.optBoolean("status")) {
				return json;
			} else {
				// A failed status without msg falls through to null.
				if (json.has("msg")) {
					return json.optString("msg");
				}
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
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
