/*
 * Turns the nickname API reply into a result and closes the nickname screen on success. parse
 * returns the JSON object when status is true, the "msg" string on a failure that has one, and
 * null otherwise. onSuccess passes that result to AppUtils.showMessage first, and only a
 * JSONObject result leads to the refresh and the return to the caller.
 */
package com.lanterel.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class ModifyNickNameCallback implements com.lanterel.activity.net.ResponseCallback {
    final ModifyNickName activity;

    ModifyNickNameCallback(ModifyNickName activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A successful reply is returned as the whole JSONObject so that onSuccess can tell it
            // apart from a message string.
            if (json.optBoolean("status")) {
                return json;
            }
            if (json.has("msg")) {
                return json.optString("msg");
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public void onSuccess(Object obj) {
        if (AppUtils.showMessage(activity, obj)) {
            return;
        }
        if (obj instanceof JSONObject) {
            // IndexActivity's cached user info is reloaded before the screen closes.
            IndexActivity.getInstance().loadUserInfo(null);
            Intent intent = new Intent();
            // The name comes from the input field, not from the server reply.
            intent.putExtra("name", activity.nickNameInput.getText().toString());
            // ProfileActivity reads the "name" extra under request 57.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The same failure message is shown for every network error.
        activity.showMessage(R.string.modify_showname_fail);
    }
}
