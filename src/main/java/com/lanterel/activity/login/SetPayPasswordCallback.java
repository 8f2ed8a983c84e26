/*
 * Handles the reply to setting the pay password. parse passes the body through untouched and
 * onSuccess does the JSON work. On success it toasts, sets RESULT_OK and finishes; a failure with
 * a message is toasted; a body that fails to parse is only printed.
 */
package com.lanterel.activity.login;

import android.app.Activity;
import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class SetPayPasswordCallback implements ResponseCallback {
    final UpdatePayPasswordActivity activity;

    SetPayPasswordCallback(UpdatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String str) {
        // No parsing happens here, so the cast to String in onSuccess holds for results coming
        // from this parse.
        return str;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            JSONObject json = new JSONObject((String) result);
            if (json.optBoolean("status")) {
                Toast.makeText(activity, activity.getString(R.string.password_change_success), Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (json.has("msg")) {
                Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.showNetError(error);
    }
}
