/*
 * Handles the refund request reply. parse turns the raw JSON into a JSONObject on success, into
 * the server's "msg" text on failure, or into null, and onSuccess acts on that value. Only a
 * JSONObject result confirms the refund, raises the AppState change flags and closes
 * RefundActivity. Network failures go to the activity's showNetError.
 */
package com.lanterel.activity.refund;

import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class RefundCallback implements ResponseCallback {
    final RefundActivity activity;

    RefundCallback(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-boolean "status" reads as false; a failure reply without "msg" and
            // malformed JSON both end up returning null.
            if (jsonObject.optBoolean("status")) {
                return jsonObject;
            } else {
                if(jsonObject.has("msg")) return jsonObject.optString("msg");
            }
        } catch (Exception e) {
            if(e!=null)e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        // 显示后台返回的错误信息
        if (AppUtils.showMessage(activity, result)) {
            return;
        }
        if (result instanceof JSONObject) {
            Toast.makeText(activity, activity.getString(R.string.refund_mask_commit), Toast.LENGTH_SHORT).show();
            // Flags order lists and the order's detail to reload, then closes this screen.
            AppState.postConfirmed = true;
            AppState.orderChanged = true;
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.showNetError(error);
    }
}
