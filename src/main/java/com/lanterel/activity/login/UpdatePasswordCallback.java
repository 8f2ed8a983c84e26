/*
 * Handles the reply to a password change. parse maps success to the JSON, a failure message to a
 * String and anything else to null, dropping parse errors silently. On success, onSuccess toasts,
 * refreshes user info through LoginActivity.fetchUserInfo and closes the screen; otherwise it
 * shows the message String.
 */
package com.lanterel.activity.login;

import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class UpdatePasswordCallback implements ResponseCallback {
    final UpdatePasswordActivity activity;

    UpdatePasswordCallback(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            if (obj.optBoolean("status")) {
                return obj;
            }
            // Checked only after status is false, so a successful reply's msg is never shown.
            if (obj.has("msg")) {
                return obj.optString("msg");
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            if (result instanceof JSONObject) {
                Toast.makeText(activity, R.string.password_change_success, Toast.LENGTH_SHORT).show();
                LoginActivity.fetchUserInfo(activity, null);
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
