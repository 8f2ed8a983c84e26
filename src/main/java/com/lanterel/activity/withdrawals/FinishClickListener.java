/*
 * The success dialog's OK closes the screen with result code 35, reaching the activity through
 * WithdrawalCallback and its SubmitClickListener.
 */
package com.lanterel.activity.withdrawals;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final WithdrawalCallback parent;

    FinishClickListener(WithdrawalCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.parent.activity.setResult(35);
        parent.parent.activity.finish();
    }
}
