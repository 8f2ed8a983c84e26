/*
 * Updates the get-code button on each countdown tick. At zero it stops the activity's scheduler
 * and enables the button again; otherwise it shows the remaining count in the wait text.
 */
package com.lanterel.activity.login;

import android.os.Handler;
import android.os.Message;

import com.cytadex.woxiang.R;

/**
 * 倒计时操作
 * 
 */
class CountdownHandler extends Handler {
	final LoginActivity activity;

	CountdownHandler(LoginActivity activity) {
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
