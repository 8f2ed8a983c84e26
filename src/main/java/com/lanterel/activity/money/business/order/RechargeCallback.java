/*
 * Requests a recharge record and then launches the external payment. parse stores the Recharge on
 * the activity, and onSuccess starts PayLauncher or WechatPay depending on the channel.
 */
package com.lanterel.activity.money.business.order;

import com.lanterel.pay.PayLauncher;
import com.lanterel.activity.model.Recharge;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.wechat.WechatPay;

import org.json.JSONObject;

class RechargeCallback implements ResponseCallback {
    final OrderConfirmActivity activity;
    private final int channel;
    private final String payType;

    RechargeCallback(OrderConfirmActivity activity, int channel, String payType) {
        this.activity = activity;
        this.channel = channel;
        this.payType = payType;
    }

    @Override
    public Object parse(String s) {
        Object o = null;
        try {
            JSONObject json = new JSONObject(s);
            if(json.optBoolean("status")) {
                // The parsed Recharge is kept on the activity for the payment launch. Boolean true
                // marks success, a "msg" string marks failure, and null covers anything else.
                JSONObject rechargeJson = json.optJSONObject("data").optJSONObject("recharge_rs");
                activity.recharge = new Recharge();
                activity.recharge.fromJson(rechargeJson);
                return true;
            }
            if(json.has("msg"))
                return json.optString("msg");
        } catch (Exception e){
            if (e != null) {
                e.printStackTrace();
            }
        }
        return o;
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSuccess(Object obj) {
        // showMessage returning true means the result was handled as an error, so payment starts
        // only on the success marker.
        if (!AppUtils.showMessage(activity, obj)) {
            // Channel 1 uses PayLauncher with a result callback; any other channel goes through
            // WechatPay, whose result is matched later via pendingPayType.
            if (channel == 1) {
                // The pay type is passed on so the listener can decide between finishing at once
                // and polling the balance.
                PayResultListener listener = new PayResultListener(this, payType);
                PayLauncher.pay(activity.order, activity.recharge, activity, listener);
            } else {
                WechatPay.pay(activity.order, activity.recharge, activity);
                // The pay type is kept in a static field, so it is shared across activity
                // instances and holds only the most recent WeChat payment.
                OrderConfirmActivity.pendingPayType = payType;
            }
        }
    }
}
