/*
 * Decides where the withdraw button leads: straight to WithdrawalsActivity when logged in, a
 * background login with the saved account when one exists, or LoginActivity otherwise.
 */
package com.lanterel.activity.account;

import android.view.View;

import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

class WithdrawClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		switch (v.getId()) {
		case R.id.btn_withdrawals:
			// Both login paths use request code 17, so a later successful login continues to
			// withdrawals.
			if (!AppSession.LoginManager.isLoggedIn()) {
				if (LoginActivity.hasSavedAccount()) {
					ResponseCallback responseCallback = new WithdrawCallback(this);
					LoginActivity.loginWithSavedAccount(this.activity, responseCallback, 17);
				} else {
					this.activity.startLogin(17);
				}
			} else {
				this.activity.startWithdrawals();
			}

		}
	}

	WithdrawClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	final AccountActivity activity;
}
