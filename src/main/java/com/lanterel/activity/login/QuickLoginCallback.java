/*
 * Completes a third-party account login. parse stores the returned session (token, user id,
 * creation time, sync token and expiry) both in shared preferences and in HttpUtil's static
 * fields. It returns the JSON on success or the server's msg otherwise. onSuccess then fetches
 * user info, registers push again and closes the login screen with RESULT_OK.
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
 * 第三方帐号快速登录
 * 
 */
class QuickLoginCallback implements ResponseCallback {
	final LoginActivity activity;

	QuickLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String content) {
		JSONObject result = null;
		try {
			result = new JSONObject(content);
			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				// If status is true but data is missing, data.optLong throws, and the catch below
				// turns that into a null result.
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
				return result;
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
		// A msg string is handled by AppUtils.showMessage; only a JSONObject result counts as a
		// finished login.
		if (!AppUtils.showMessage(activity, data)) {
			if (data instanceof JSONObject) {
				// 获取用户信息
				LoginActivity.fetchUserInfo(IndexActivity.getInstance(),
						null);
				// Push is unregistered and then registered again with HttpUtil.userId, which parse
				// has just set.
				XGPushManager.unregisterPush(LoginActivity.appContext);
				XGPushManager.registerPush(LoginActivity.appContext,HttpUtil.userId);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable ex) {
	}

}
