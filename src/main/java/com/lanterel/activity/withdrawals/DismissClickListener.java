/*
 * Closes the type popup; showTypeMenu sets this on the full-window popup view, so taps outside the
 * type list dismiss it.
 */
package com.lanterel.activity.withdrawals;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final WithdrawalsActivity activity;

    DismissClickListener(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.typePopup.dismiss();
    }
}
