package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

/**
 * Saved-account login at start-up: on success refreshes the drawer header; on failure opens the login screen (request 17).
 */
class LoadCallback implements ResponseCallback {

    final IndexActivity activity;

    LoadCallback(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    /**
     * The reply body is not parsed; only success or failure matters, so onSuccess always receives
     * null.
     */
    @Override
    public Object parse(String s) {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        activity.loadData();
    }

    @Override
    public void onError(Throwable throwable) {
        activity.startLoginForResult(17);
    }
}
