/*
 * Handles the set-mobile reply and also returns the new number to the caller: parse gives the
 * JSON, the msg string or null, and onSuccess reloads user info, then finishes with RESULT_OK and
 * a mobile extra.
 */
package com.lanterel.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class SetMobileCallback implements ResponseCallback {
	final UserSetMobile activity;
	
	SetMobileCallback(UserSetMobile activity) {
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
				
				Intent intent = new Intent();
				// The number is read from the input field at this moment, so the field must still
				// hold the value that was submitted.
				intent.putExtra("mobile", activity.phoneInput.getText().toString());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		activity.showNetError(e);
	}
}
