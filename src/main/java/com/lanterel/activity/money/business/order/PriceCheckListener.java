package com.lanterel.activity.money.business.order;

import android.widget.CompoundButton;

import com.cytadex.woxiang.R;

class PriceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OrderConfirmActivity activity;

    PriceCheckListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    /**
     * Recomputes the payable amount from whichever of balance and coupon are checked; the changed
     * button itself is ignored.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        double d = activity.order.money;
        double d1 = 0.0F;
        if (activity.balanceCheck.isChecked())
            d1 = activity.balance;
        d -= d1;
        // A coupon already attached to the order is never subtracted again.
        if (activity.order.usedCoupon == null) {
            d1 = 0.0F;
            if (activity.couponCheck.isChecked())
                d1 = activity.selectedCoupon.freeMoney;
        } else {
            d1 = 0.0F;
        }
        d = d - d1;
        d1 = d;
        // Clamps to zero, e.g. order 10, balance 15 shows 0.0 rather than -5.0.
        if (!(d > 0.0F))
            d1 = 0.0F;
        activity.payPriceText.setText(String.format(activity.getString(R.string.money_unit), new Object[] { Double.valueOf(d1) }));
    }
}
