/*
 * Pull-to-refresh for AccountFragment. When logged in, it reloads the money and the current tab
 * from page one; otherwise it tries a saved-account login or opens the login screen.
 * ReloadLoginCallback also calls reloadData once a saved-account login succeeds.
 */
package com.lanterel.activity.account;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

class FragmentRefreshListener implements OnRefreshListener {
	final AccountFragment fragment;

	FragmentRefreshListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * For each tab, the counter goes back to 1 and an adapter is built over the tab's record list
	 * if resetPaging dropped it. The adapter is attached, and page 1 is loaded with refresh on so
	 * old rows are replaced; the counter then reads 2.
	 */
	final void reloadData() {
		fragment.loadUserMoney();
		if (fragment.tabType.equals("")) {
			fragment.allPage = 1;
			if (fragment.allAdapter == null) {
				fragment.allAdapter = new RecordAdapter(fragment.getHostActivity(), R.layout.account_item, fragment.allRecords);
			}
			fragment.listView.setAdapter(fragment.allAdapter);
			fragment.loadRecords(fragment.allPage++, fragment.pageSize, fragment.tabType, fragment.allAdapter, true);
		} else if (fragment.tabType.equals("in")) {
			fragment.inPage = 1;
			if (fragment.inAdapter == null) {
				fragment.inAdapter = new RecordAdapter(fragment.getHostActivity(), R.layout.account_item, fragment.inRecords);
			}
			fragment.listView.setAdapter(fragment.inAdapter);
			fragment.loadRecords(fragment.inPage++, fragment.pageSize, fragment.tabType, fragment.inAdapter, true);
		} else if (fragment.tabType.equals("out")) {
			fragment.outPage = 1;
			if (fragment.outAdapter == null) {
				fragment.outAdapter = new RecordAdapter(fragment.getHostActivity(), R.layout.account_item, fragment.outRecords);
			}
			fragment.listView.setAdapter(fragment.outAdapter);
			fragment.loadRecords(fragment.outPage++, fragment.pageSize, fragment.tabType, fragment.outAdapter, true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (!AppSession.LoginManager.isLoggedIn()) {
			if (LoginActivity.hasSavedAccount()) {
				ReloadLoginCallback callback = new ReloadLoginCallback(this);
				// ReloadLoginCallback finishes the reload on success; on error it stops the
				// indicator and opens login.
				LoginActivity.loginWithSavedAccount(fragment.getHostActivity(), callback, 5239);
			} else {
				fragment.startLoginForResult(5239);
				// No load runs here, so the indicator is stopped. On return, the fragment's
				// onActivityResult reloads only the money.
				fragment.listView.onRefreshComplete();
			}
		} else {
			reloadData();
		}
	}
}
