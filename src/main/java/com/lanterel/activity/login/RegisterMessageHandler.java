/*
 * Copies a code passed as a message's obj into the register screen's code field, and skips
 * messages whose obj is null.
 */
package com.lanterel.activity.login;

import android.os.Handler;
import android.os.Message;

/**
 * 设置手机的验证码
 * 
 */
class RegisterMessageHandler extends Handler {
	final RegisterActivity activity;

	RegisterMessageHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (msg.obj != null) {
			activity.codeEdit.setText((CharSequence) msg.obj);
		}
	}
}
