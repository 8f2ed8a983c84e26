package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

class FourthMenuLoginCallback implements ResponseCallback {

    final DrawerItemClickListener drawerListener;

    FourthMenuLoginCallback(DrawerItemClickListener drawerItemClickListener) {
        drawerListener = drawerItemClickListener;
    }

    @Override
    public Object parse(String s) {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        drawerListener.activity.loadData();
        drawerListener.activity.openCoupons();
    }

    @Override
    public void onError(Throwable throwable) {
        drawerListener.activity.startLoginForResult(49);
    }
}
