/*
 * Turns a finished Weibo authorization into an external login. Each bundle key is copied as a
 * string into a JSON object, which is passed to externalLogin as weibo. Errors are only logged,
 * and a cancel does nothing.
 */
package com.lanterel.activity.login;

import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博登录监听
 * 
 */
class WeiboLoginListener implements WeiboAuthListener {
	final LoginActivity activity;

	WeiboLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		final Iterator<String> it = values.keySet().iterator();
		JSONObject openObj = new JSONObject();
		while (it.hasNext()) {
			String key = it.next();
			try {
				// values.getString yields null for a non-string entry, and JSONObject.put with a
				// null value leaves the key out.
				openObj.put(key, values.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.externalLogin("weibo", openObj.toString());
	}

	@Override
	public void onWeiboException(WeiboException ex) {
		Log.e(activity.externalLoginKey, ex.toString());
	}

	@Override
	public void onCancel() {
	}
}
