/*
 * Continues a tap on the orders row after a saved-account login. On success it reloads data and
 * opens orders; on failure it starts the login screen with request code 17, the same code the
 * drawer uses for that row.
 */
package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

class OrdersLoginCallback implements ResponseCallback {

    final DrawerItemClickListener drawerListener;

    OrdersLoginCallback(DrawerItemClickListener drawerItemClickListener) {
        drawerListener = drawerItemClickListener;
    }

    @Override
    public Object parse(String s) {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        drawerListener.activity.loadData();
        drawerListener.activity.openOrders();
    }

    @Override
    public void onError(Throwable throwable) {
        drawerListener.activity.startLoginForResult(17);
    }
}
