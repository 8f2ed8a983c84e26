/*
 * Redraws the code button on each countdown tick. It shows the remaining seconds in the wait text,
 * and at zero it stops the scheduler and restores and re-enables the button.
 */
package com.lanterel.activity.withdrawals;

import android.os.Handler;
import android.os.Message;

import com.cytadex.woxiang.R;

class CountdownHandler extends Handler {
    private final WithdrawalsActivity activity;

    CountdownHandler(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The count reaching here has already been decremented by CountdownTask.
        if (activity.countdownSeconds == 0) {
            activity.scheduler.shutdown();
            activity.codeButton.setText(activity.getString(R.string.get_code));
            activity.codeButton.setEnabled(true);
        } else
            activity.codeButton.setText(String.format(activity.getString(R.string.get_code_wait),
                    activity.countdownSeconds));
    }
}
