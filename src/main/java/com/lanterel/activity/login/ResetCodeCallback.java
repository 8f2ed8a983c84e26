/*
 * Handles the reply to a password-reset SMS code request from ResetPasswordActivity. On success,
 * parse starts a 60-second resend countdown by scheduling CodeCountdownTask each second on a new
 * single-thread scheduler, and returns true. onSuccess then disables the get-code button and
 * confirms the send. A failure with a message returns the JSONObject, so onSuccess can toast it
 * and, on block_captcha, show the captcha layout with a fresh image.
 */
package com.lanterel.activity.login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class ResetCodeCallback implements ResponseCallback {
    final ResetPasswordActivity activity;

    ResetCodeCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String str) {
        Log.e("content", str);
        try {
            JSONObject json = new JSONObject(str);
            if (json.optBoolean("status")) {
                activity.scheduler = Executors.newSingleThreadScheduledExecutor();
                activity.countdown = 60;
                activity.scheduler.scheduleAtFixedRate(new CodeCountdownTask(this), 1, 1, TimeUnit.SECONDS);
                return Boolean.valueOf(true);
            } else if (json.has("msg")) {
                return json;
            } else {
                return null;
            }
        } catch (Exception e) {
            // The exception becomes the result passed to onSuccess, where it matches neither type
            // branch.
            return e;
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (!AppUtils.showMessage(activity, result)) {
            if (result instanceof Boolean) {
                activity.getCodeButton.setEnabled(false);
                Toast.makeText(activity, R.string.code_send, Toast.LENGTH_SHORT).show();
            } else if (result instanceof JSONObject) {
                JSONObject json = (JSONObject) result;
                if (json.optString("action").equals("block_captcha")) {
                    activity.captchaLayout.setVisibility(View.VISIBLE);
                    // Uses the "password" captcha type, the same one ResetPasswordActivity
                    // requests when its captcha image is tapped.
                    LoginActivity.showCaptchaImage(activity, "password", activity.captchaImage);
                }
                Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.showNetError(error);
    }
}
