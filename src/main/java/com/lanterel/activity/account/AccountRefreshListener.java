/*
 * Handles pull-to-refresh on AccountActivity. When logged in, it reloads the money and restarts
 * the current tab from page one. When not logged in, it first tries a saved-account login, or else
 * opens the login screen.
 */
package com.lanterel.activity.account;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

class AccountRefreshListener implements OnRefreshListener {
	final AccountActivity accountActivity;

	AccountRefreshListener(AccountActivity accountActivity) {
		this.accountActivity = accountActivity;
	}

	/**
	 * For the current tabType, this sets the counter to 1 and builds an adapter over that tab's
	 * items if none exists. It attaches the adapter to the list and loads page 1 with refresh on,
	 * so old rows are cleared; the counter then reads 2 for load-more. An unknown tabType reloads
	 * only the money.
	 */
	final void reloadData() {
		accountActivity.loadUserMoney();
		if (accountActivity.tabType.equals("")) {
			accountActivity.leftPage = 1;
			if (accountActivity.leftAdapter == null) {
				accountActivity.leftAdapter = new RecordAdapter(accountActivity, R.layout.account_item, accountActivity.leftItems);
			}
			accountActivity.listView.setAdapter(accountActivity.leftAdapter);
			accountActivity.loadRecords(accountActivity.leftPage++, accountActivity.pageSize, accountActivity.tabType, accountActivity.leftAdapter, true);
		} else if (accountActivity.tabType.equals("in")) {
			accountActivity.middlePage = 1;
			if (accountActivity.middleAdapter == null) {
				accountActivity.middleAdapter = new RecordAdapter(accountActivity, R.layout.account_item, accountActivity.middleItems);
			}
			accountActivity.listView.setAdapter(accountActivity.middleAdapter);
			accountActivity.loadRecords(accountActivity.middlePage++, accountActivity.pageSize, accountActivity.tabType, accountActivity.middleAdapter, true);
		} else if (accountActivity.tabType.equals("out")) {
			accountActivity.rightPage = 1;
			if (accountActivity.rightAdapter == null) {
				accountActivity.rightAdapter = new RecordAdapter(accountActivity, R.layout.account_item, accountActivity.rightItems);
			}
			accountActivity.listView.setAdapter(accountActivity.rightAdapter);
			accountActivity.loadRecords(accountActivity.rightPage++, accountActivity.pageSize, accountActivity.tabType, accountActivity.rightAdapter, true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// When logged out, a saved-account login is tried if an account is saved. Otherwise
		// the login screen opens and the refresh indicator is stopped.
		if (!AppSession.LoginManager.isLoggedIn()) {
			if (LoginActivity.hasSavedAccount()) {
				RefreshLoginCallback callback = new RefreshLoginCallback(this);
				// RefreshLoginCallback calls reloadData when the login succeeds. On error it opens
				// login with the same request code, 5239.
				LoginActivity.loginWithSavedAccount(accountActivity, callback, 5239);
			} else {
				accountActivity.startLogin(5239);
				// No load runs in this branch, so the indicator must be stopped here.
				accountActivity.listView.onRefreshComplete();
			}
		} else {
			reloadData();
		}
	}
}
