package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

/**
 * Called once user_info has filled the session user (see UserInfoCallback): opens the profile; on failure opens the login screen (request 5239).
 */
class ProfileOpenCallback implements ResponseCallback {

    final IndexActivity activity;

    ProfileOpenCallback(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public Object parse(String s) {
        return null;
    }

    /**
     * Only the profile is opened, because UserInfoCallback refreshes the header before calling
     * this.
     */
    @Override
    public void onSuccess(Object result) {
        activity.openProfile();
    }

    @Override
    public void onError(Throwable throwable) {
        activity.startLoginForResult(5239);
    }
}
