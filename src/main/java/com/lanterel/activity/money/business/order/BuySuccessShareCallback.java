/*
 * Handles the "share_good" response for BuySuccessActivity. parse passes the raw string through.
 * onSuccess opens the share dialog with data.wap_share_link when status is true, or shows msg when
 * it is false and msg is present. JSON errors and network errors are ignored, so a failed share
 * shows nothing.
 */
package com.lanterel.activity.money.business.order;

import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONObject;

class BuySuccessShareCallback implements
        ResponseCallback {
    final BuySuccessActivity activity;

    BuySuccessShareCallback(BuySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String str) {
        return str;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            JSONObject json = new JSONObject((String) obj);
            if (json.optBoolean("status")) {
                String url = json.optJSONObject("data").optString(
                        "wap_share_link");
                activity.showShareDialog(url);
            } else if (json.has("msg"))
                activity.showMessage(json.optString("msg"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
