/*
 * Handles the reply to a verification code request. On a true status, parse starts a
 * once-per-second countdown on the activity and returns the JSON, and onSuccess then disables the
 * code button and shows a sent notice. Otherwise the server's msg text, or null, goes on to
 * onSuccess. The countdown state lives on the activity, where CountdownTask and CountdownHandler
 * share it.
 */
package com.lanterel.activity.withdrawals;

import android.util.Log;
import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class CodeRequestCallback implements ResponseCallback {
    final WithdrawalsActivity activity;

    CodeRequestCallback(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            boolean status = json.optBoolean("status");
            if (status) {
                // A new single-thread scheduler is made for each successful request;
                // CountdownHandler shuts it down when the count reaches zero.
                activity.scheduler = Executors.newSingleThreadScheduledExecutor();
                // 等待60s
                activity.countdownSeconds = 60;
                Runnable task = new CountdownTask(this);
                // The first tick comes after one second and decrements before CountdownHandler
                // formats, so the button first shows 59.
                activity.scheduler.scheduleAtFixedRate(task, 1, 1, TimeUnit.SECONDS);
                return json;
            }
            if (json.has("msg"))
                return json.optString("msg");
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onSuccess(Object data) {
        // When AppUtils.showMessage reports it handled the data, nothing else happens here.
        if (AppUtils.showMessage(activity, data))
            return;
        if (data instanceof JSONObject) {
            activity.codeButton.setEnabled(false);
            Toast.makeText(activity, R.string.code_send, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable error) {
        if (error != null)
            Log.e("err", String.valueOf(error.getLocalizedMessage()));
    }
}
