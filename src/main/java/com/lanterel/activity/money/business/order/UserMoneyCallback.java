/*
 * Reads the user's money record into the confirm activity's balance and pay-password flag.
 * onSuccess refreshes the prices, repeats a pay click after a password was just set, and drives
 * the balance polling that PayResultListener starts after a recharge.
 */
package com.lanterel.activity.money.business.order;

import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONObject;

class UserMoneyCallback implements ResponseCallback {
    final OrderConfirmActivity activity;

    UserMoneyCallback(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    @Override
    public Object parse(String s) {
        Object obj = null;
        try {
            JSONObject json = new JSONObject(s);
            JSONObject data = json.optJSONObject("data");
            JSONObject userMoney = data.optJSONObject("user_money");
            // The available balance is money + earn_money - request_money; for example, 100 + 20 -
            // 30 = 90. org.json's optDouble yields NaN for a missing key.
            activity.balance = userMoney.optDouble("money") + userMoney.optDouble("earn_money") - userMoney.optDouble("request_money");
            activity.hasPayPassword = userMoney.optBoolean("pay_password_status");
            obj = json;
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null) {
            activity.refreshPrices();
            // When a pay password was just set, the pay click is replayed once and the flag is
            // then cleared.
            if (activity.passwordJustSet) {
                activity.onClick(activity.payButton);
                activity.passwordJustSet = false;
            }
            // After a recharge, keep polling the balance until it covers the order
            if (activity.retryPending)
                if (activity.balance < activity.order.money) {
                    activity.getWindow().getDecorView().postDelayed(activity.payStatusPoller, 2000L);
                } else {
                    activity.retryPending = false;
                    activity.payButton.setEnabled(true);
                    activity.showPayDialog();
                }
        }
    }
}
