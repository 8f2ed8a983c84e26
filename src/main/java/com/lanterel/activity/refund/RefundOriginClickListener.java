/*
 * Selects the original-account refund: it clears the internal box, checks this one and sets
 * refundChannel to "orgin", which the refund request sends as is.
 */
package com.lanterel.activity.refund;

import android.view.View;

class RefundOriginClickListener implements View.OnClickListener {
    final RefundActivity activity;

    RefundOriginClickListener(RefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		activity.internalCheckBox.setChecked(false);
		activity.originCheckBox.setChecked(true);
		activity.refundChannel = "orgin";
    }
}
