package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

class ThirdMenuLoginCallback implements ResponseCallback {

    final DrawerItemClickListener drawerListener;


    ThirdMenuLoginCallback(DrawerItemClickListener drawerItemClickListener) {
        drawerListener = drawerItemClickListener;
    }

    @Override
    public Object parse(String s) {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        drawerListener.activity.loadData();
        drawerListener.activity.openStaff();
    }

    @Override
    public void onError(Throwable throwable) {
        drawerListener.activity.startLoginForResult(55);
    }
}
