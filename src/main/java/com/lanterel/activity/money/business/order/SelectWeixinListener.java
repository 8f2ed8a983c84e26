/*
 * Click handler for the WeChat row that checks WeChat and unchecks Alipay. Together with the
 * Alipay handler, a click on either row leaves only that option checked.
 */
package com.lanterel.activity.money.business.order;

import android.view.View;

class SelectWeixinListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    SelectWeixinListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    /**
     * Mirror of SelectAlipayListener with the checks swapped.
     */
    public void onClick(View view) {
        activity.weixinCheck.setChecked(true);
        activity.alipayCheck.setChecked(false);
    }
}
