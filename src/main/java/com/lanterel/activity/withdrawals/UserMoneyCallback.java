/*
 * Fetches the user's balances. parse computes the withdrawable amount and the pay-password flag
 * into the activity and keeps the earned amount for display, and onSuccess shows both amounts with
 * two decimals. If the user has just set a pay password, the withdrawal is resubmitted after this
 * refresh.
 */
package com.lanterel.activity.withdrawals;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class UserMoneyCallback implements ResponseCallback {
    private final WithdrawalsActivity activity;
    private double earnMoney;

    UserMoneyCallback(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            boolean status = json.optBoolean("status");
            if (status) {
                JSONObject userMoney = json.optJSONObject("data").optJSONObject("user_money");
                // Withdrawable is money plus earn_money minus request_money, e.g. 100 + 30.5 − 20
                // = 110.5.
                activity.usableMoney = userMoney.optDouble("money") + userMoney.optDouble("earn_money")
                        - userMoney.optDouble("request_money");
                activity.hasPayPassword = userMoney.optBoolean("pay_password_status");
                earnMoney = userMoney.optDouble("earn_money");
                return json;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onSuccess(Object data) {
        if (AppUtils.showMessage(activity, data))
            return;
        // For example, 110.5 is shown as "110.50元".
        activity.usableMoneyView.setText(String.format("%.2f", activity.usableMoney) + "元");
        activity.earnMoneyView.setText(String.format("%.2f", earnMoney) + "元");
        // The activity sets pendingWithdraw only after a pay password is set, so this resubmits
        // once with the refreshed hasPayPassword, then clears the flag.
        if (activity.pendingWithdraw) {
            activity.onClick(activity.withdrawButton);
            activity.pendingWithdraw = false;
        }
    }

    @Override
    public void onError(Throwable error) {
    }
}
