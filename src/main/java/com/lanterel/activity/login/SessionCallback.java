/*
 * Wraps a callback for requests that depend on the stored session. parse checks for a not_login
 * action first; in that case the stored token is removed and null is returned. Otherwise it saves
 * data into AppSession.LoginManager.json and lets the wrapped callback parse. onSuccess reloads
 * IndexActivity's data before forwarding any non-null result.
 */
package com.lanterel.activity.login;

import android.content.SharedPreferences;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.common.AppSession;

import org.json.JSONObject;

class SessionCallback implements ResponseCallback {
    private final ResponseCallback callback;

    SessionCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object parse(String str) {
        Object obj = null;
        try {
            JSONObject json = new JSONObject(str);
            // Returning null here means onSuccess neither reloads the index nor calls the wrapped
            // callback.
            if (json.has("action") && "not_login".equals(json.optString("action"))) {
                // Session is no longer valid: drop the stored token
                SharedPreferences.Editor editor = LoginActivity.preferences.edit();
                editor.remove("token");
                editor.commit();
                HttpUtil.token = null;
            } else {
                if (json.has("data")) {
                    // The data is stored before the wrapped parse runs.
                    AppSession.LoginManager.json = json.optJSONObject("data");
                }
                // With no wrapped callback, obj stays null, so even a successful reply triggers no
                // reload.
                if (callback != null) {
                    obj = callback.parse(str);
                    if (obj == null && json.optBoolean("status")) {
                        // The session holds: a callback whose parse gives null still gets onSuccess.
                        obj = json;
                    }
                }
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            IndexActivity.getInstance().loadData();
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
    }
}
