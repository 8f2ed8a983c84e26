/*
 * Completes logout once the server confirms it. parse turns a true status into Boolean true and
 * anything else into null. onSuccess then clears the in-memory login state and HttpUtil tokens,
 * removes the saved credentials and tokens from preferences, clears web cookies, registers push
 * again, and finishes the activity with a result code.
 */
package com.lanterel.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppSession;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutCallback implements ResponseCallback {
	private final Context context;
	
	LogoutCallback(Context context) {
		this.context = context;
	}

	@Override
	public Object parse(String result) {
		boolean status = false;
		try {
			status = new JSONObject(result).optBoolean("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null rather than false, so the instanceof Boolean check in onSuccess passes only
		// on success.
		return status ? true : null;
	}

	@Override
	public void onSuccess(Object result) {
		// The context must be an Activity, since it is cast here and for setResult and finish.
		if (!AppUtils.showMessage((Activity) context, result)) {
			if (result instanceof Boolean) {
				AppSession.LoginManager.json = null;
				HttpUtil.token = null;
				HttpUtil.userId = null;
				// Each stored credential key is removed, and commit writes the change
				// synchronously before cookies are cleared.
				SharedPreferences.Editor editor = ProfileActivity.preferences.edit();
				editor.remove("token");
				editor.remove("sync_token");
				editor.remove("created");
				editor.remove("expires");
				editor.remove("user_name");
				editor.remove("password");
				editor.commit();
				
				CookieSyncManager.createInstance((Activity) context);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				
				XGPushManager.registerPush(context.getApplicationContext(), "*");
				
				((Activity) context).setResult(37);
				((Activity) context).finish();
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}
}
