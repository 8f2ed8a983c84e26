package com.lanterel.activity.shopping;

import android.os.Handler;
import android.util.Log;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.common.AppState;

class AreaIndexCallback implements ResponseCallback {
    final ShoppingFragment fragment;

    AreaIndexCallback(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String result) {
        // The raw body is passed on; ShoppingIndexTask does the parsing.
        return result;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.parseIndexData((String) data);
    }

    @Override
    public void onError(Throwable ex) {
        // Errors retry the same cid after a pause, not at once, so a failing network is not flooded.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fragment.loadAreaIndex(AppState.cid);
            }
        }, 5000);
        Log.i("abcdefg", ex.toString());
    }
}
