/*
 * Selects the internal-account refund: it checks this box, clears the original-account box and
 * sets the activity's refundChannel to "internal", the value the refund request sends.
 */
package com.lanterel.activity.refund;

import android.view.View;

class RefundInternalClickListener implements View.OnClickListener {
    final RefundActivity activity;

    RefundInternalClickListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		activity.internalCheckBox.setChecked(true);
		activity.originCheckBox.setChecked(false);
		activity.refundChannel = "internal";
    }
}
