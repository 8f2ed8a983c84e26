/*
 * Reacts to the result of a payment started by RechargeCallback through PayLauncher. It either
 * finishes the purchase at once or starts polling the balance until the recharge arrives.
 */
package com.lanterel.activity.money.business.order;

import com.lanterel.pay.PayResultCallback;
import com.cytadex.woxiang.R;

class PayResultListener implements PayResultCallback {
    final RechargeCallback parent;
    private final String payType;

    PayResultListener(RechargeCallback parent, String payType) {
        this.parent = parent;
        this.payType = payType;
    }

    @Override
    public void onPayResult(String result) {
        // Only a result equal to the pay_success string is acted on, and any other result is
        // ignored.
        if (result.equals(parent.activity.getString(R.string.pay_success)))
            if (!payType.equals("1")) {
                parent.activity.retryPending = true;
                parent.activity.payButton.setEnabled(false);
                parent.activity.getWindow().getDecorView().postDelayed(parent.activity.payStatusPoller, 2000L);
            } else {
                parent.activity.goToBuySuccess();
            }
    }
}
