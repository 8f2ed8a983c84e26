/*
 * Checks a profile update reply and, when the status is true and showMessage does not handle it,
 * asks the shared IndexActivity instance to reload user info; parse errors give null.
 */
package com.lanterel.activity.profile;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class RefreshIndexCallback implements ResponseCallback {
	final ProfileActivity activity;
	
	RefreshIndexCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.optBoolean("status")) {
				return json;
			}
		} catch (Exception e) {}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (!AppUtils.showMessage(activity, result)) {
			if (result instanceof JSONObject) {
				// Needs IndexActivity.getInstance() to return a live instance.
				IndexActivity.getInstance().loadUserInfo(null);
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		activity.showNetError(e);
	}
}
