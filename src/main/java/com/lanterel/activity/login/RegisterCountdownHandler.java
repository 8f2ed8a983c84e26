/*
 * Refreshes the register screen's get-code button on each countdown tick. At zero it shuts down
 * the activity's scheduler and enables the button again; otherwise it formats the remaining count
 * into the wait text.
 */
package com.lanterel.activity.login;

import android.os.Handler;
import android.os.Message;

import com.cytadex.woxiang.R;

/**
 * 注册倒计时
 * 
 */
class RegisterCountdownHandler extends Handler {
	final RegisterActivity activity;

	RegisterCountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.countdown == 0) {
			// 关闭调度
			activity.scheduler.shutdown();
			// 等待完毕
			activity.getCodeButton.setText(activity.getString(R.string.get_code));
			activity.getCodeButton.setEnabled(true);
		} else {
			// 等待中
			activity.getCodeButton.setText(String.format(
					activity.getString(R.string.get_code_wait),
					activity.countdown));
		}
	}
}
