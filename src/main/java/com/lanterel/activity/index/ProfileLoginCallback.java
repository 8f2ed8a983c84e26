package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

/**
 * Saved-account login started by the drawer header: on success refreshes the header and opens the profile; on failure opens the login screen (request 5239).
 */
class ProfileLoginCallback implements ResponseCallback {

    final IndexActivity activity;

    ProfileLoginCallback(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public Object parse(String s) {
        // The reply is not parsed; onSuccess receives null.
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        // The header is refreshed before the profile screen is started.
        activity.loadData();
        activity.openProfile();
    }

    @Override
    public void onError(Throwable throwable) {
        activity.startLoginForResult(5239);
    }
}
