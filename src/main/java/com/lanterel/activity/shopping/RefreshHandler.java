/*
 * On any message, reloads the shopping page: it restores the saved area id first, then requests
 * the area index, the flash sales and the hot goods for that id. Exceptions are printed, not
 * rethrown.
 */
package com.lanterel.activity.shopping;

import android.os.Handler;
import android.os.Message;

import com.lanterel.common.AppState;

class RefreshHandler extends Handler {
    final ShoppingFragment fragment;

    RefreshHandler(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            fragment.restoreCid();
            fragment.loadAreaIndex(AppState.cid);
            fragment.loadSaleGoods();
            fragment.loadAreaGoods();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
