/*
 * Loads the withdrawal options. parse stores the types object and the minimum amount on the
 * activity, and onSuccess preselects a type and shows the minimum in the tip text.
 */
package com.lanterel.activity.withdrawals;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class TypesCallback implements ResponseCallback {
    private final WithdrawalsActivity activity;

    TypesCallback(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            boolean status = json.optBoolean("status");
            if (status) {
                // types maps each type key to its display label; showTypeMenu lists one row per
                // key.
                activity.withdrawTypes = json.optJSONObject("data").optJSONObject("types");
                // Read as an int; this is the lower bound that submitWithdrawal enforces.
                activity.minWithdrawMoney = json.optJSONObject("data").optInt("min_money");
                return json;
            }
            if (json.has("msg"))
                return json.optString("msg");
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onSuccess(Object data) {
        if (AppUtils.showMessage(activity, data))
            return;
        // Preselects the first key the iterator yields, and that key is what submitWithdrawal
        // sends as the type.
        String type = activity.withdrawTypes.keys().next();
        String name = activity.withdrawTypes.optString(type);
        activity.typeView.setText(name);
        activity.typeView.setTag(type);
        activity.tipView.setText(activity.getString(R.string.money_get_tip, activity.minWithdrawMoney));
    }

    @Override
    public void onError(Throwable error) {
        // Network failures are left to the activity's shared error display.
        activity.showNetError(error);
    }
}
