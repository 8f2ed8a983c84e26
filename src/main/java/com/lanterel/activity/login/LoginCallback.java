/*
 * Handles the server's answer to a login made from LoginActivity, wrapping an outer callback. On
 * success, parse saves the session (token, user id, sync token, creation time and expiry) to
 * LoginActivity.preferences and to HttpUtil's static fields, and returns Boolean true. A failure
 * carrying a message is returned as the whole JSONObject. onSuccess tells the two apart by type:
 * true loads user info through the outer callback and re-registers push, while a JSONObject shows
 * its message and reveals the picture captcha for a block_captcha action.
 */
package com.lanterel.activity.login;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.index.IndexActivity;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

class LoginCallback implements ResponseCallback {
    /**
     * Outer callback handed to fetchUserInfo on success and told of errors; onError tolerates it
     * being null.
     */
    private final ResponseCallback callback;
    final LoginActivity activity;

    LoginCallback(LoginActivity activity, ResponseCallback bcallback) {
        this.activity = activity;
        this.callback = bcallback;
    }

    @Override
    public Object parse(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.optBoolean("status")) {
                JSONObject data = json.optJSONObject("data");
                HttpUtil.tokenExpires = data.optLong("expires");
                SharedPreferences.Editor editor = LoginActivity.preferences.edit();
                editor.putString("token", data.optString("token"));
                editor.putString("user_id", data.optString("user_id"));
                editor.putLong("created", data.optLong("created"));
                editor.putString("sync_token", data.optString("sync_token"));
                editor.putLong("expires", HttpUtil.tokenExpires);
                HttpUtil.token = data.optString("token");
                HttpUtil.userId = data.optString("user_id");
                HttpUtil.syncToken = data.optString("sync_token");
                HttpUtil.timestamp = data.optLong("created");
                editor.commit();
                // Returns a Boolean rather than the JSON, so onSuccess can tell success from a
                // failure object by type alone.
                return true;
            } else if (json.has("msg")) {
                return json;
            } else {
                return null;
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
        if (result instanceof String) {
            callback.onError(null);
        }
        if (!AppUtils.showMessage(activity, result)) {
            if (result instanceof Boolean) {
                LoginActivity.fetchUserInfo(IndexActivity.getInstance(), callback);
                XGPushManager.unregisterPush(LoginActivity.appContext);
                XGPushManager.registerPush(LoginActivity.appContext, HttpUtil.userId);
            } else if (result instanceof JSONObject) {
                JSONObject json = (JSONObject) result;
                // The server asks for a picture captcha: the layout is shown and a fresh "login"
                // image is loaded before the message is toasted.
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
        if (callback != null) {
            callback.onError(error);
        }
    }
}
