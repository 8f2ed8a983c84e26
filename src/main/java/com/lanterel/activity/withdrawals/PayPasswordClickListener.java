/*
 * Opens UpdatePayPasswordActivity from the prompt shown to users without a pay password. It asks
 * for confirmation by phone when the session's mobile_confirm value is "1", and by password
 * otherwise.
 */
package com.lanterel.activity.withdrawals;

import android.content.Intent;
import android.view.View;

import com.lanterel.activity.login.UpdatePayPasswordActivity;
import com.lanterel.common.AppSession;

class PayPasswordClickListener implements View.OnClickListener {
    private final WithdrawalsActivity activity;

    PayPasswordClickListener(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UpdatePayPasswordActivity.class);
        if ("1".equals(AppSession.LoginManager.getString("mobile_confirm")))
            intent.putExtra("mobile_or_password_confirm", "mobile_confirm");
        else
            intent.putExtra("mobile_or_password_confirm", "password_confirm");
        // Request code 24 is the one onActivityResult matches to reload balances and resume the
        // withdrawal.
        activity.startActivityForResult(intent, 24);
    }
}
