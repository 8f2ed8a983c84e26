/*
 * Handles the reply to a login SMS code request. On success, parse starts the resend countdown on
 * LoginActivity by creating a single-thread scheduler that runs LoginCountdownTask, and returns
 * true. onSuccess then disables the get-code button and confirms the send. A failure with a
 * message comes back as the JSONObject, so onSuccess can show it and reveal the captcha on
 * block_captcha.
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

class LoginCodeCallback implements ResponseCallback {
    final LoginActivity activity;

    LoginCodeCallback(LoginActivity activity) {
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
                // The first tick comes after one second and then one per second, so countdown
                // reads 59, 58 and so on until it reaches 0 after 60 seconds.
                activity.scheduler.scheduleAtFixedRate(new LoginCountdownTask(this), 1, 1, TimeUnit.SECONDS);
                return true;
            } else if (json.has("msg")) {
                return json;
            } else {
                return null;
            }
        } catch (Exception e) {
            // The exception itself becomes the result and reaches onSuccess, where neither type
            // branch matches it.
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
                    activity.picCodeLayout.setVisibility(View.VISIBLE);
                    LoginActivity.showCaptchaImage(activity, "login", activity.picCodeImage);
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
