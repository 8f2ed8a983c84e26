/*
 * Completes a pull-to-refresh after a saved-account login on AccountActivity. Success reloads the
 * user info and the current tab; failure stops the indicator and opens the login screen with
 * request code 5239.
 */
package com.lanterel.activity.account;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.ResponseCallback;

class RefreshLoginCallback implements ResponseCallback {
	final AccountRefreshListener refreshListener;

	RefreshLoginCallback(AccountRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public Object parse(String result) {
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		IndexActivity.getInstance().loadUserInfo(null);
		refreshListener.reloadData();
	}

	@Override
	public void onError(Throwable error) {
		refreshListener.accountActivity.listView.onRefreshComplete();
		refreshListener.accountActivity.startLogin(5239);
	}
}
