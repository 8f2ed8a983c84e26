/*
 * Keeps the submit activity's quantity in step with the quantity field. On each edit it enables or
 * disables the minus button and recalculates the total.
 */
package com.lanterel.activity.money.business.order;

import android.text.Editable;
import android.text.TextWatcher;

class QuantityWatcher implements TextWatcher {
    final OrderSubmitActivity activity;

    QuantityWatcher(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        // An emptied field sets the quantity to 0 and disables the minus button, and the sum is
        // still refreshed.
        if (editable.length() == 0) {
            activity.quantity = 0;
            activity.subButton.setEnabled(false);
            activity.refreshSum();
        } else {
            activity.quantity = Integer.valueOf(editable.toString());
            // The minus button is disabled at 1 or below, so it cannot step the quantity under 1.
            if (activity.quantity <= 1)
                activity.subButton.setEnabled(false);
            else
                activity.subButton.setEnabled(true);
            activity.refreshSum();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
