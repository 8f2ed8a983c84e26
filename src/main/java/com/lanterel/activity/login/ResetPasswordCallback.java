/*
 * Handles the reply to a password reset. parse returns the JSON on success and the message String
 * on failure, or null when neither applies or the body fails to parse. onSuccess toasts success
 * and closes the screen for the JSON, shows the String, and does nothing for null.
 */
package com.lanterel.activity.login;

import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class ResetPasswordCallback implements ResponseCallback {
    final ResetPasswordActivity activity;

    ResetPasswordCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            if (obj.optBoolean("status")) {
                return obj;
            }
            // Reached only when status is false, so a successful reply never yields its msg.
            if (obj.has("msg")) {
                return obj.optString("msg");
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            if (result instanceof JSONObject) {
                Toast.makeText(activity, R.string.password_change_success, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
            if ((result instanceof String)) {
                activity.showMessage((String) result);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.showNetError(error);
    }
}
