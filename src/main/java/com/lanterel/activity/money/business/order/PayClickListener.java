/*
 * Click handler that sends the "user_pay" request for the confirm screen's order, using the
 * password typed into the confirm dialog, and hands the reply to a PayCallback.
 */
package com.lanterel.activity.money.business.order;

import android.view.View;

import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

class PayClickListener implements View.OnClickListener {
    private final ConfirmAlertDialog passwordDialog;
    final OrderConfirmActivity activity;

    PayClickListener(OrderConfirmActivity activity, ConfirmAlertDialog passwordDialog) {
        this.activity = activity;
        this.passwordDialog = passwordDialog;
    }

    public void onClick(View view) {
        PayCallback callback = new PayCallback(this);
        // The selected coupon's id is sent only when the coupon checkbox is ticked; otherwise an
        // empty string is sent in its place.
        HttpUtil.callApi(activity, true, callback, "user_pay",
            activity.order.id, passwordDialog.getPassword(), activity.couponCheck.isChecked() ? activity.selectedCoupon.id : "");
    }
}
