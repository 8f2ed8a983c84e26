/*
 * Click handler for the Alipay row that checks Alipay and unchecks WeChat, leaving only Alipay
 * selected.
 */
package com.lanterel.activity.money.business.order;

import android.view.View;

class SelectAlipayListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    SelectAlipayListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    public void onClick(View view) {
        activity.alipayCheck.setChecked(true);
        activity.weixinCheck.setChecked(false);
    }
}
