/*
 * Fetches a goods item's share link and, on success, opens the share dialog.
 */
package com.lanterel.activity.money.goods;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class ShareLinkCallback implements ResponseCallback {
    final GoodsDetailActivity activity;

    ShareLinkCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String response) {
        try {
            JSONObject data = new JSONObject(response);
            if (data.optBoolean("status")) {
                JSONObject wapJson = data.optJSONObject("data");
                // parse itself writes the link into activity.goods.goodsCode, so it is set before
                // onSuccess runs.
                activity.goods.goodsCode = wapJson
                        .optString("wap_share_link");
                // The whole response object is returned only as a success marker for onSuccess to
                // test.
                return data;
            } else {
                if (data.has("msg"))
                    return data.optString("msg");
            }
        } catch (Exception e) {

        }
        return null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onSuccess(Object result) {
        if (!AppUtils.showMessage(activity, result))
            if (result instanceof JSONObject) {
                activity.showShareDialog();
            }
    }

    @Override
    public void onError(Throwable error) {
        activity.showNetError(error);
    }
}
