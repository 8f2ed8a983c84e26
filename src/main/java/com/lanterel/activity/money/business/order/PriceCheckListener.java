/*
 * Recomputes the amount still to pay whenever the balance or coupon checkbox changes, and shows it
 * in the pay-price text.
 */
package com.lanterel.activity.money.business.order;

import android.widget.CompoundButton;

import com.cytadex.woxiang.R;

class PriceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OrderConfirmActivity activity;

    PriceCheckListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Worked example: an order of 100, a checked balance of 30, a checked coupon worth 10 and
        // no used coupon give 100 - 30 - 10 = 60.
        double price = activity.order.money;
        double amount = 0.0F;
        if (activity.balanceCheck.isChecked())
            amount = activity.balance;
        price -= amount;
        // If the order already carries a usedCoupon, the selected coupon is not subtracted even
        // when its box is checked.
        if (activity.order.usedCoupon == null) {
            amount = 0.0F;
            if (activity.couponCheck.isChecked())
                amount = activity.selectedCoupon.freeMoney;
        } else {
            amount = 0.0F;
        }
        price = price - amount;
        amount = price;
        // A result of zero or below is shown as 0. For example, a balance of 120 on an order of
        // 100 gives -20, which is shown as 0.
        if (!(price > 0.0F))
            amount = 0.0F;
        activity.payPriceText.setText(String.format(activity.getString(R.string.money_unit), new Object[] { Double.valueOf(amount) }));
    }
}
