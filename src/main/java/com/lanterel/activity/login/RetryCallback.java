/*
 * Wraps a callback so that parsing and success pass straight through. Any error is ignored, and
 * LoginActivity is started for a result on the given activity with the stored request code.
 */
package com.lanterel.activity.login;

import android.app.Activity;

import com.lanterel.activity.net.ResponseCallback;

class RetryCallback implements ResponseCallback {
    private final ResponseCallback callback;
    private final Activity activity;
    private final int requestCode;

    RetryCallback(ResponseCallback callback, Activity activity, int requestCode) {
        this.callback = callback;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public Object parse(String str) {
        return callback.parse(str);
    }

    @Override
    public void onSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(Throwable error) {
        LoginActivity.startLoginForResult(activity, requestCode);
    }
}
