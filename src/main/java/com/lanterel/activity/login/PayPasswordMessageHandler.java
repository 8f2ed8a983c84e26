/*
 * Fills UpdatePayPasswordActivity's code field with the text the SMS observer sends. Overriding
 * dispatchMessage skips handleMessage and posted Runnables, and obj must be a CharSequence.
 */
package com.lanterel.activity.login;

import android.os.Handler;
import android.os.Message;

class PayPasswordMessageHandler extends Handler {
    final UpdatePayPasswordActivity activity;

    PayPasswordMessageHandler(UpdatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.obj != null) {
            activity.codeEdit.setText((CharSequence) msg.obj);
        }
    }
}
