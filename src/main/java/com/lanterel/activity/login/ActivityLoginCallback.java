/*
 * Handles the server's answer to a login made from a plain Activity. On success, parse writes the
 * token, user id, creation time and expiry both to LoginActivity.preferences and to HttpUtil's
 * static fields, and returns the JSON. A failure that carries a message yields that message as a
 * String instead. onSuccess acts only on a JSONObject: it refreshes user info, re-registers push
 * under the new user id and closes the activity with RESULT_OK.
 */
package com.lanterel.activity.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

class ActivityLoginCallback implements ResponseCallback {
    private final Activity activity;

    ActivityLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            if (obj.optBoolean("status")) {
                JSONObject data = obj.optJSONObject("data");
                // Expiry goes to HttpUtil first and is read back from there into the preferences
                // below. If status is true but data is absent, this dereference throws inside the
                // try and parse returns null.
                HttpUtil.tokenExpires = data.optLong("expires");
                SharedPreferences.Editor editor = LoginActivity.preferences.edit();
                editor.putString("token", data.optString("token"));
                editor.putString("user_id", data.optString("user_id"));
                editor.putLong("created", data.optLong("created"));
                editor.putLong("expires", HttpUtil.tokenExpires);
                HttpUtil.token = data.optString("token");
                HttpUtil.userId = data.optString("user_id");
                HttpUtil.timestamp = data.optLong("created");
                editor.commit();
                return obj;
            } else if (obj.has("msg")) {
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
        if (!AppUtils.showMessage(activity, result) && result instanceof JSONObject) {
            LoginActivity.fetchUserInfo(activity, null);
            XGPushManager.unregisterPush(LoginActivity.appContext);
            XGPushManager.registerPush(LoginActivity.appContext, HttpUtil.userId);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable error) {
    }

}
