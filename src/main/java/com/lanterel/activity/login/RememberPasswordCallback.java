/*
 * After a successful password login, saves or clears the entered user name and password in
 * preferences, depending on the remember checkbox. It then finishes the login screen with
 * RESULT_OK. A failed status returns the server msg for AppUtils.showMessage; other failures
 * return null.
 */
package com.lanterel.activity.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

/**
 * 记住登录的帐号
 * 
 */
class RememberPasswordCallback implements ResponseCallback {
	private final String userName;
	private final String password;
	final LoginActivity activity;

	RememberPasswordCallback(LoginActivity activity, String userName,
			String password) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public Object parse(String content) {
		JSONObject result = null;
		try {
			result = new JSONObject(content);
			if (result.optBoolean("status")) {
				SharedPreferences.Editor editor = LoginActivity.preferences.edit();
				// The checkbox is read inside parse, when the reply arrives, so its state at that
				// moment decides what is stored.
				if (activity.rememberBox.isChecked()) {
					editor.putString("user_name", userName);
					editor.putString("password", password);
				} else {
					editor.remove("user_name");
					editor.remove("password");
				}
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
		if (!AppUtils.showMessage(activity, data)) {
			// Only the JSONObject from a successful status closes the screen.
			if (data instanceof JSONObject) {
				activity.setResult(Activity.RESULT_OK);
				// 返回
				activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable ex) {
	}
}
