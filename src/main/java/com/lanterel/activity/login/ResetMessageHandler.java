/*
 * Writes a verification code carried in a message's obj into the reset-password screen's code
 * field; a null obj leaves the field unchanged.
 */
package com.lanterel.activity.login;

import android.os.Handler;
import android.os.Message;

/**
 * 设置重置密码的验证码
 * 
 */
class ResetMessageHandler extends Handler {
	final ResetPasswordActivity activity;

	ResetMessageHandler(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (msg.obj != null) {
			activity.codeEdit.setText((CharSequence) msg.obj);
		}
	}
}
