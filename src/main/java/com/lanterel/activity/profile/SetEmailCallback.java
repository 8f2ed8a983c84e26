/*
 * Handles the set-email reply: parse returns the JSON on a true status, the msg string on failure,
 * or null; onSuccess, for a JSON result that showMessage does not handle, reloads user info in
 * IndexActivity and closes this screen.
 */
package com.lanterel.activity.profile;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class SetEmailCallback implements ResponseCallback {
	final UserSetEmail activity;
	
	SetEmailCallback(UserSetEmail activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.optBoolean("status")) {
				return json;
			} else {
				if (json.has("msg")) {
					return json.optString("msg");
				}
			}
		} catch (Exception e) {}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (!AppUtils.showMessage(activity, result)) {
			if (result instanceof JSONObject) {
				IndexActivity.getInstance().loadUserInfo(null);
				activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		activity.showNetError(e);
	}
}
