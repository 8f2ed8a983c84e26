/*
 * Sends the withdrawal request when the password dialog's OK is pressed. The form values are
 * captured when the dialog is built, and the password is read from the dialog at click time. The
 * reply goes to a new WithdrawalCallback, which reaches the activity through this listener's
 * package-visible activity field.
 */
package com.lanterel.activity.withdrawals;

import android.view.View;

import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

class SubmitClickListener implements View.OnClickListener {
    final WithdrawalsActivity activity;
    private final String typeValue, accountValue, nameValue, amountValue, codeValue;
    private final ConfirmAlertDialog dialog;

    SubmitClickListener(WithdrawalsActivity activity, String type, String name, String account, String amount,
                        String code, ConfirmAlertDialog dialog) {
        this.activity = activity;
        this.typeValue = type;
        this.accountValue = account;
        this.nameValue = name;
        this.amountValue = amount;
        this.codeValue = code;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        WithdrawalCallback callback = new WithdrawalCallback(this);
        // After the API name the arguments go type, name, account, amount, code, password.
        HttpUtil
                .callApi(activity, true, callback, "money_request", typeValue, nameValue, accountValue,
                        amountValue, codeValue, dialog.getPassword());
    }
}
