/*
 * Checks HttpUtil.online once a second and, as soon as it is true, sends one message to the
 * fragment's RefreshHandler and ends. While offline it loops with no limit.
 */
package com.lanterel.activity.shopping;

import android.os.SystemClock;

import com.lanterel.activity.net.HttpUtil;

class ShoppingPollThread extends Thread {
    final ShoppingFragment fragment;

    ShoppingPollThread(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (true) {
            if (HttpUtil.online) {
                fragment.handler.sendEmptyMessage(0);
                break;
            } else {
                SystemClock.sleep(1000);
            }
        }
    }
}
