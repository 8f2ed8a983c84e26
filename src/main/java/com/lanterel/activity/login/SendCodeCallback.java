/*
 * Handles the reply to a request for an SMS code on the register screen. On success it starts a
 * single-thread scheduler that runs CountdownTask every second, counting down from 60. It also
 * disables the get-code button and shows a sent toast. A failure with a msg is returned as the
 * JSON, so onSuccess can show it. When the action is block_captcha, it also reveals the captcha
 * image for scene reg.
 */
package com.lanterel.activity.login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 验证码发送回调
 * 
 */
class SendCodeCallback implements ResponseCallback {
	final RegisterActivity activity;

	SendCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String content) {
		Object result = null;
		Log.e("content", content);
		try {
			JSONObject json = new JSONObject(content);
			if (json.optBoolean("status")) {
				// The scheduler and countdown are set during parse, before onSuccess runs; the
				// first tick comes one second later.
				activity.scheduler = Executors.newSingleThreadScheduledExecutor();
				activity.countdown = 60;
				CountdownTask countdownTask = new CountdownTask(this);
				activity.scheduler.scheduleAtFixedRate(countdownTask, 1, 1, TimeUnit.SECONDS);
				result = true;
			} else {
				if (json.has("msg")) {
					result = json;
				}
			}
		} catch (Exception e) {
			// A parse failure is returned as the exception itself, which is then handed to
			// AppUtils.showMessage.
			result = e;
		}
		return result;
	}

	@Override
	public void onSuccess(Object data) {
		if (!AppUtils.showMessage(activity, data)) {
			if (data instanceof Boolean) {
				activity.getCodeButton.setEnabled(false);
				Toast.makeText(activity, R.string.code_send, Toast.LENGTH_SHORT).show();
			} else if (data instanceof JSONObject) {
				JSONObject json = (JSONObject) data;
				if (json.optString("action").equals("block_captcha")) {
					activity.captchaLayout.setVisibility(View.VISIBLE);
					LoginActivity.showCaptchaImage(activity, "reg", activity.captchaImage);
				}
				Toast.makeText(activity, json.optString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(Throwable ex) {
		activity.showNetError(ex);
	}

}
