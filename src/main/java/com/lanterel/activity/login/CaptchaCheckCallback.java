/*
 * Asks whether a captcha is needed and shows or hides the captcha area to match. parse returns
 * true only when both status and data.is_captcha are true, and null otherwise. onSuccess then
 * shows the layout and loads an image for the given scene. When AppUtils.showMessage reports that
 * it handled the data, the layout is hidden instead.
 */
package com.lanterel.activity.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查是否有验证码
 * 
 */
public class CaptchaCheckCallback implements ResponseCallback {
	private final Context context;
	private final View captchaLayout;
	private final String captchaScene;
	private final ImageView captchaImage;

	public CaptchaCheckCallback(Context context, View captchaLayout,
			String captchaScene, ImageView captchaImage) {
		this.context = context;
		this.captchaLayout = captchaLayout;
		this.captchaScene = captchaScene;
		this.captchaImage = captchaImage;
	}

	@Override
	public Object parse(String content) {
		try {
			JSONObject result = new JSONObject(content);
			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				if (data != null && data.optBoolean("is_captcha")) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null stands for both a false flag and malformed JSON. In those cases onSuccess changes
		// visibility only if AppUtils.showMessage returns true for null.
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage((Activity) context, data)) {
			captchaLayout.setVisibility(View.GONE);
		} else if (data instanceof Boolean) {
			captchaLayout.setVisibility(View.VISIBLE);
			LoginActivity.showCaptchaImage(context, captchaScene, captchaImage);
		}
	}

	@Override
	public void onError(Throwable ex) {
		// 忽略错误
	}
}
