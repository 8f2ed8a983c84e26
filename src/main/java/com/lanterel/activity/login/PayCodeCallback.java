/*
 * Handles the reply to a pay-password SMS code request from UpdatePayPasswordActivity. On success,
 * parse starts a 60-second countdown run by PayCodeCountdownTask and returns the JSON. onSuccess
 * takes that JSON as the signal to disable the get-code button and confirm the send.
 */
package com.lanterel.activity.login;

import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class PayCodeCallback implements ResponseCallback {
    final UpdatePayPasswordActivity activity;

    PayCodeCallback(UpdatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.optBoolean("status")) {
                activity.scheduler = Executors.newSingleThreadScheduledExecutor();
                activity.countdown = 60;
                activity.scheduler.scheduleAtFixedRate(new PayCodeCountdownTask(this), 1, 1, TimeUnit.SECONDS);
                return json;
            } else if (json.has("msg")) {
                // Only the raw msg value is returned, and onSuccess acts on a JSONObject alone, so
                // showing it is left to AppUtils.showMessage; there is no captcha handling here.
                return json.opt("msg");
            } else {
                return null;
            }
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (!AppUtils.showMessage(activity, result)) {
            if (result instanceof JSONObject) {
                activity.getCodeButton.setEnabled(false);
                Toast.makeText(activity, R.string.code_send, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.showNetError(error);
    }
}
