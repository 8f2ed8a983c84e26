package com.lanterel.activity.money.business.order;

class OrderConfirmRunnable implements Runnable {
    final OrderConfirmActivity activity;

    OrderConfirmRunnable(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    /**
     * Posted as a delayed task to re-query the balance after a recharge.
     */
    public void run() {
        activity.loadBalance();
    }
}
