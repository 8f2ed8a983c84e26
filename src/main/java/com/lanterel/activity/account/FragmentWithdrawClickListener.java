package com.lanterel.activity.account;

import android.view.View;

import com.lanterel.common.AppSession;

/**
 * The fragment's withdraw button: logged in opens withdrawals, otherwise the login screen with
 * request 17.
 */
class FragmentWithdrawClickListener implements View.OnClickListener {
	final AccountFragment fragment;

	FragmentWithdrawClickListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (AppSession.LoginManager.isLoggedIn())
			fragment.startWithdrawals();
		else
			fragment.startLoginForResult(17);
	}
}
