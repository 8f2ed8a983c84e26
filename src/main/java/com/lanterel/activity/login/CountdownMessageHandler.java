/*
 * Turns each countdown tick from PayCodeCountdownTask into a button label on
 * UpdatePayPasswordActivity.
 */
package com.lanterel.activity.login;

import android.os.Handler;
import android.os.Message;

import com.cytadex.woxiang.R;

class CountdownMessageHandler extends Handler {
    final UpdatePayPasswordActivity activity;

    CountdownMessageHandler(UpdatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Countdown starts at 60 and drops by one per tick, so the 60th message stops the
        // scheduler and re-enables the button, while earlier ones show the seconds left.
        if (activity.countdown == 0) {
            activity.scheduler.shutdown();
            activity.getCodeButton.setText(activity.getString(R.string.get_code));
            activity.getCodeButton.setEnabled(true);
        } else {
            activity.getCodeButton.setText(String.format(activity.getString(R.string.get_code_wait), activity.countdown));
        }
    }
}
