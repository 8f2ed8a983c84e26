/*
 * Puts a verification code carried in a message's obj into the login screen's code field; messages
 * without an obj are ignored.
 */
package com.lanterel.activity.login;

import android.os.Handler;
import android.os.Message;

/**
 * 设置手机验证码消息
 * 
 */
class MessageTextHandler extends Handler {
	final LoginActivity activity;

	MessageTextHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (msg.obj != null) {
			activity.codeEdit.setText((CharSequence) msg.obj);
		}
	}
}
