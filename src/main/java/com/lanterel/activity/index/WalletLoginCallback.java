/*
 * Continues a tap on the wallet row after a saved-account login. On success it reloads data and
 * opens the account; on failure it starts the login screen with request code 65, the same code the
 * drawer uses for that row.
 */
package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

class WalletLoginCallback implements ResponseCallback {

    final DrawerItemClickListener drawerListener;

    WalletLoginCallback(DrawerItemClickListener drawerItemClickListener) {
        drawerListener = drawerItemClickListener;
    }

    @Override
    public Object parse(String s) {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        drawerListener.activity.loadData();
        drawerListener.activity.openAccount();
    }

    @Override
    public void onError(Throwable throwable) {
        drawerListener.activity.startLoginForResult(65);
    }
}
