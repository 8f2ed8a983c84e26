/*
 * Applies a tapped popup row as the chosen withdrawal type: it copies the row's key tag and label
 * to typeView, which submitWithdrawal reads, then closes the popup.
 */
package com.lanterel.activity.withdrawals;

import android.view.View;
import android.widget.TextView;

class TypeSelectListener implements View.OnClickListener {
    private final WithdrawalsActivity activity;

    TypeSelectListener(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView item = (TextView) view;
        activity.typeView.setTag(item.getTag());
        activity.typeView.setText(item.getText());
        activity.typePopup.dismiss();
    }
}
