/*
 * Handles the registration reply. A true status logs the new account straight in by saving token,
 * sync token, user id, creation time and expiry to preferences and to HttpUtil's static fields.
 * onSuccess then shows a success toast and finishes the register screen with RESULT_OK. A server
 * msg goes through AppUtils.showMessage, and network errors go to showNetError.
 */
package com.lanterel.activity.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

/**
 * 注册回调
 * 
 */
class RegisterCallback implements ResponseCallback {
	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String content) {
		JSONObject result = null;
		try {
			result = new JSONObject(content);
			if (result.optBoolean("status")) {
				// A true status with no data object makes data.optString throw, and the catch
				// turns that into a null result.
				JSONObject data = result.optJSONObject("data");
				SharedPreferences.Editor editor = RegisterActivity.preferences.edit();
				editor.putString("token", data.optString("token"));
				editor.putString("sync_token", data.optString("sync_token"));
				editor.putString("user_id", data.optString("user_id"));
				editor.putLong("created", data.optLong("created"));
				editor.putLong("expires", data.optLong("expires"));
				HttpUtil.token = data.optString("token");
				HttpUtil.userId = data.optString("user_id");
				HttpUtil.timestamp = data.optLong("created");
				HttpUtil.tokenExpires = data.optLong("expires");
				HttpUtil.syncToken = data.optString("sync_token");
				editor.commit();
				return result;
			} else {
				// A failed status without a msg also yields null.
				if (result.has("msg")) {
					return result.optString("msg");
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
	public void onSuccess(Object data) {
		// Only the JSONObject from a successful parse reaches the success toast.
		if (!AppUtils.showMessage(activity, data)) {
			if (data instanceof JSONObject) {
				activity.setResult(Activity.RESULT_OK);
				Toast.makeText(activity,
						activity.getString(R.string.register_success),
						Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable ex) {
		activity.showNetError(ex);
	}
}
