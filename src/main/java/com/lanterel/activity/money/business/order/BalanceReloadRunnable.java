/*
 * Runnable that reloads the confirm activity's balance when run, so a delayed balance refresh can
 * be posted to a view.
 */
package com.lanterel.activity.money.business.order;

class BalanceReloadRunnable implements Runnable {
    final OrderConfirmActivity activity;

    BalanceReloadRunnable(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    public void run() {
        activity.loadBalance();
    }
}
