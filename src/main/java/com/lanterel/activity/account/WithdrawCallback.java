/*
 * Receives the result of the saved-account login started from the withdraw button. Success opens
 * withdrawals; an error falls back to the login screen with request code 17, which leads on to
 * withdrawals after a successful login.
 */
package com.lanterel.activity.account;

import com.lanterel.activity.net.ResponseCallback;

class WithdrawCallback implements ResponseCallback {
	@Override
	public Object parse(String content) {
		// No parsing is needed, since onSuccess ignores its result.
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		this.parent.activity.startWithdrawals();
	}

	@Override
	public void onError(Throwable error) {
		this.parent.activity.startLogin(17);
	}

	WithdrawCallback(WithdrawClickListener parent) {
		this.parent = parent;
	}

	final WithdrawClickListener parent;
}
