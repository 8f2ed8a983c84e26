/*
 * Handles the reply to a quiet login with the stored account. On success parse saves the new
 * session to preferences and HttpUtil and returns true; otherwise it returns the server msg or
 * null. onSuccess reports a msg to the delegate as an error. On true it fetches user info with the
 * delegate as its callback and registers push again under the new user id. Network errors are also
 * passed to the delegate when one was given.
 */
package com.lanterel.activity.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

/**
 * Reply of the quiet login with the saved account (loginWithSavedAccount).
 * 
 */
class SavedAccountLoginCallback implements ResponseCallback {
	private final ResponseCallback delegate;
	private final Activity activity;

	SavedAccountLoginCallback(ResponseCallback delegate, Activity activity) {
		this.delegate = delegate;
		this.activity = activity;
	}

	@Override
	public Object parse(String content) {
		JSONObject result = null;
		try {
			result = new JSONObject(content);
			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				HttpUtil.tokenExpires = data.optLong("expires");
				SharedPreferences.Editor editor = LoginActivity.preferences.edit();
				editor.putString("token", data.optString("token"));
				editor.putString("user_id", data.optString("user_id"));
				editor.putLong("created", data.optLong("created"));
				
				editor.putString("sync_token", data.optString("sync_token"));
				editor.putLong("expires", HttpUtil.tokenExpires);
				
				HttpUtil.token = data.optString("token");
				HttpUtil.userId = data.optString("user_id");
				HttpUtil.timestamp = data.optLong("created");
				HttpUtil.syncToken = data.optString("sync_token");
				
				editor.commit();
				// Success is marked by true rather than the JSON, and onSuccess tests for it with
				// instanceof Boolean.
				return true;
			} else {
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
		// A msg string is reported to the delegate as an error with a null throwable, and is then
		// still passed to AppUtils.showMessage below.
		if (data instanceof String) {
			delegate.onError(null);
		}
		if (!AppUtils.showMessage(activity, data)) {
			if (data instanceof Boolean) {
				// 获取用户信息
				LoginActivity.fetchUserInfo(IndexActivity.getInstance(),
						delegate);
				XGPushManager.unregisterPush(LoginActivity.appContext);
				XGPushManager.registerPush(LoginActivity.appContext,HttpUtil.userId);
			}
		}
	}

	@Override
	public void onError(Throwable ex) {
		if (delegate != null) {
			delegate.onError(ex);
		}
	}
}
