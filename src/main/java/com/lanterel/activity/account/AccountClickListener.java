/*
 * Click listener held for an AccountActivity; its onClick has an empty body, so any click it gets
 * has no effect.
 */
package com.lanterel.activity.account;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
	final AccountActivity accountActivity;

	AccountClickListener(AccountActivity accountActivity) {
		this.accountActivity = accountActivity;
	}

	@Override
	public void onClick(View view) {
	}
}
