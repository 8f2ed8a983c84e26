/*
 * Updates the get-code button each time CountdownTask posts a message, using the activity's
 * countdown value.
 */
package com.lanterel.activity.profile;

import android.os.Handler;
import android.os.Message;

import com.cytadex.woxiang.R;

class CountdownHandler extends Handler {
	final UserSetMobile activity;
	
	CountdownHandler(UserSetMobile activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// At zero the scheduler is stopped and the button is re-enabled with its plain label;
		// otherwise the label shows the remaining seconds.
		if (activity.countdown == 0) {
			activity.scheduler.shutdown();
			activity.getCodeButton.setText(activity.getString(R.string.get_code));
			activity.getCodeButton.setEnabled(true);
		} else {
			activity.getCodeButton.setText(String.format(activity.getString(R.string.get_code_wait), activity.countdown));
		}
	};
}
