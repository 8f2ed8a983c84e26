/*
 * Continues a tap on the coupons row after a saved-account login. On success it reloads data and
 * opens coupons; on failure it starts the login screen with request code 49, the same code the
 * drawer uses for that row.
 */
package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

class CouponsLoginCallback implements ResponseCallback {

    final DrawerItemClickListener drawerListener;

    CouponsLoginCallback(DrawerItemClickListener drawerItemClickListener) {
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
