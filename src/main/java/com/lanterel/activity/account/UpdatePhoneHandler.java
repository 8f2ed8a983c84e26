/*
 * Updates the get-code button of UpdatePhoneActivity on each countdown message. At zero it stops
 * the scheduler and restores the button; otherwise it shows the remaining count.
 */
package com.lanterel.activity.account;

import android.os.Handler;
import android.os.Message;

import com.cytadex.woxiang.R;

class UpdatePhoneHandler extends Handler {
	final UpdatePhoneActivity activity;

	UpdatePhoneHandler(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// CountdownTask decrements countdown before posting each message, so a value of exactly 0
		// ends the countdown.
		if (activity.countdown == 0) {
			activity.scheduler.shutdown();
			activity.getCodeButton.setText(activity.getString(R.string.get_code));
			activity.getCodeButton.setEnabled(true);
		} else {
			activity.getCodeButton.setText(String.format(activity.getString(R.string.get_code_wait), activity.countdown));
		}
	}
}
