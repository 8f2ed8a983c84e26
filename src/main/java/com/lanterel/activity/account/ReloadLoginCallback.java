/*
 * Runs after a saved-account login started by the fragment's refresh. Success asks IndexActivity
 * to reload the user info and reruns reloadData; an error stops the refresh indicator and opens
 * login with request code 5239.
 */
package com.lanterel.activity.account;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.ResponseCallback;

class ReloadLoginCallback implements ResponseCallback {
	final FragmentRefreshListener refreshListener;

	ReloadLoginCallback(FragmentRefreshListener refreshListener) {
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
		refreshListener.fragment.listView.onRefreshComplete();
		refreshListener.fragment.startLoginForResult(5239);
	}
}
