/*
 * Handles the reply to a verification code request. On success parse returns true and starts a
 * one-second countdown from 60 through CountdownTask and CountdownHandler; on failure it returns
 * the JSON if it has msg, and an exception comes back as the result itself.
 */
package com.lanterel.activity.profile;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class SendCodeCallback implements ResponseCallback {
	final UserSetMobile activity;
	
	SendCodeCallback(UserSetMobile activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		Log.e("content", result);
		Object object = null;
		try {
			JSONObject json = new JSONObject(result);
			if (json.optBoolean("status")) {
				object = true;
				// A new scheduler is made for each successful send; CountdownHandler shuts it down
				// when the count reaches zero.
				activity.scheduler = Executors.newSingleThreadScheduledExecutor();
				activity.countdown = 60;
				// The first tick comes after one second, so 60 ticks bring the count from 60 to 0
				// in about 60 seconds.
				activity.scheduler.scheduleAtFixedRate(new CountdownTask(SendCodeCallback.this), 1, 1, TimeUnit.SECONDS);
			} else {
				if (json.has("msg")) {
					object = json;
				}
			}
		} catch (Exception e) {
			object = e;
		}
		return object;
	}

	@Override
	public void onSuccess(Object result) {
		if (!AppUtils.showMessage(activity, result)) {
			if (result instanceof Boolean) {
				activity.getCodeButton.setEnabled(false);
				Toast.makeText(activity, R.string.code_send, Toast.LENGTH_SHORT).show();
			} else if (result instanceof JSONObject) {
				JSONObject json = (JSONObject) result;
				// A missing action gives an empty string, so only the message toast shows.
				if (json.optString("action").equals("block_captcha")) {
					activity.picCodeLayout.setVisibility(View.VISIBLE);
					LoginActivity.showCaptchaImage(activity, activity.scene, activity.picCodeImage);
				}
				Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		activity.showNetError(e);
	}
}
