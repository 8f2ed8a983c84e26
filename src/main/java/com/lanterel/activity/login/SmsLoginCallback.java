/*
 * Handles the SMS-code login reply. On success parse saves token, user id, creation time, expiry
 * and sync token to preferences and HttpUtil. onSuccess then sets RESULT_OK, fetches user info,
 * registers push again with the new user id and finishes the login screen. A server msg is shown
 * through AppUtils.showMessage, and network errors through showNetError.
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
 * 登录回调函数
 * 
 */
class SmsLoginCallback implements ResponseCallback {
	final LoginActivity activity;

	SmsLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String content) {
		JSONObject result = null;
		try {
			result = new JSONObject(content);
			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				SharedPreferences.Editor editor = LoginActivity.preferences.edit();
				editor.putString("token", data.optString("token"));
				editor.putString("user_id", data.optString("user_id"));
				editor.putLong("created", data.optLong("created"));
				editor.putLong("expires", data.optLong("expires"));
				editor.putString("sync_token", data.optString("sync_token"));
				// Stored credentials are cleared, so an SMS login leaves no remembered user name
				// or password in preferences.
				editor.remove("user_name");
				editor.remove("password");
				HttpUtil.token = data.optString("token");
				HttpUtil.userId = data.optString("user_id");
				HttpUtil.timestamp = data.optLong("created");
				HttpUtil.tokenExpires = data.optLong("expires");
				HttpUtil.syncToken = data.optString("sync_token");
				editor.commit();
				return result;
			} else {
				if (result.has("msg")) {
					// A failed status without a msg, or JSON that does not parse, ends in null.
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
		if (!AppUtils.showMessage(activity, data)) {
			if (data instanceof JSONObject) {
				activity.setResult(Activity.RESULT_OK);
				// 获取用户信息
				LoginActivity.fetchUserInfo(IndexActivity.getInstance(),
						null);
				XGPushManager.unregisterPush(LoginActivity.appContext);
				XGPushManager.registerPush(LoginActivity.appContext,HttpUtil.userId);
				// 返回
				activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable ex) {
		activity.showNetError(ex);
	}

}
