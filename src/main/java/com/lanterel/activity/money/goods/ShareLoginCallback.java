package com.lanterel.activity.money.goods;

import com.lanterel.activity.net.ResponseCallback;

/**
 * The response body is ignored, and any successful login leads straight into sharing.
 */
class ShareLoginCallback implements ResponseCallback {
    final GoodsDetailActivity activity;

    ShareLoginCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * No parsing is needed, since success alone is enough to start sharing.
     */
    @Override
    public Object parse(String response) {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        // This runs whatever the response held, because parse always returns null.
        activity.shareGood();

    }

    /**
     * A failed login shows nothing and does not share.
     */
    @Override
    public void onError(Throwable error) {

    }
}
