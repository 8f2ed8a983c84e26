/*
 * Writes a message's object into the activity's code field; WithdrawalsActivity hands this handler
 * to the SmsContentObserver it registers in onCreate.
 */
package com.lanterel.activity.withdrawals;

import android.os.Handler;
import android.os.Message;

class CodeFillHandler extends Handler {
    private final WithdrawalsActivity activity;

    CodeFillHandler(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages without an object are ignored, so the field keeps what it holds.
        if (msg.obj != null)
            activity.codeEdit.setText((CharSequence) msg.obj);
    }
}
