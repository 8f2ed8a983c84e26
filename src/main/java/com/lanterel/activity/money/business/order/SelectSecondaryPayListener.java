package com.lanterel.activity.money.business.order;

import android.view.View;

class SelectSecondaryPayListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    SelectSecondaryPayListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    /**
     * Mirror of the primary listener with the checks swapped.
     */
    public void onClick(View view) {
        activity.weixinCheck.setChecked(true);
        activity.alipayCheck.setChecked(false);
    }
}
