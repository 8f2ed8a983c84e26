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

    RechargeCallback(OrderConfirmActivity orderConfirmActivity, int i, String s) {
        activity = orderConfirmActivity;
        channel = i;
        payType = s;
    }

    /**
     * On success stores the recharge record on the activity and returns true, otherwise the
     * message or null.
     */
    @Override
    public Object parse(String s) {
        Object o = null;
        try {
            JSONObject jsonobject2 = new JSONObject(s);
            if(jsonobject2.optBoolean("status")) {
                JSONObject rechargeJson = jsonobject2.optJSONObject("data").optJSONObject("recharge_rs");
                activity.walletInfo = new Recharge();
                activity.walletInfo.fromJson(rechargeJson);
                return true;
            }
            if(jsonobject2.has("msg"))
                return jsonobject2.optString("msg");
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
        if (!AppUtils.showMessage(activity, obj)) {
            // Channel 1 uses PayLauncher with a result callback; any other channel goes through
            // WechatPay, whose result is matched later via payResult.
            if (channel == 1) {
                PayResultListener payresultlistener = new PayResultListener(this, payType);
                PayLauncher.pay(activity.order, activity.walletInfo, activity, payresultlistener);
            } else {
                WechatPay.pay(activity.order, activity.walletInfo, activity);
                // Stored statically so the result handler can tell which pay type started it.
                OrderConfirmActivity.payResult = payType;
            }
        }
    }
}
