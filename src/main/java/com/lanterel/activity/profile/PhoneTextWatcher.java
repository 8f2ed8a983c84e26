package com.lanterel.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanterel.activity.login.CaptchaCheckCallback;
import com.lanterel.activity.net.HttpUtil;

/**
 * Watches the phone field of the bind-phone screen: once 11 digits are typed, asks the server
 * whether this number needs the picture captcha, and shows it if so.
 */
class PhoneTextWatcher implements TextWatcher {
	final UserSetMobile activity;

	PhoneTextWatcher(UserSetMobile activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This fires each time the length becomes exactly 11, including on deleting from 12 back
		// to 11; longer input never fires.
		if (s.length() == 11) {
			HttpUtil.callApi(activity, false, new CaptchaCheckCallback(activity, activity.picCodeLayout, activity.scene,
					activity.picCodeImage), "check_captcha", s.toString(), activity.scene);
		}
	}
}
