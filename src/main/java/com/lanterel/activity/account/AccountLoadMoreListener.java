/*
 * When the AccountActivity list shows its last row, this requests the next page of records for the
 * current tab with refresh off, so the rows are appended.
 */
package com.lanterel.activity.account;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

class AccountLoadMoreListener implements OnLastItemVisibleListener {
	final AccountActivity accountActivity;

	AccountLoadMoreListener(AccountActivity accountActivity) {
		this.accountActivity = accountActivity;
	}

	@Override
	public void onLastItemVisible() {
		// The counter is post-incremented: the current page is sent and the counter moves on to
		// the next. Any tabType other than "", "in" or "out" loads nothing.
		if (accountActivity.tabType.equals("")) {
			accountActivity.loadRecords(accountActivity.leftPage++, accountActivity.pageSize, accountActivity.tabType, accountActivity.leftAdapter, false);
		} else if (accountActivity.tabType.equals("in")) {
			accountActivity.loadRecords(accountActivity.middlePage++, accountActivity.pageSize, accountActivity.tabType, accountActivity.middleAdapter, false);
		} else if (accountActivity.tabType.equals("out")) {
			accountActivity.loadRecords(accountActivity.rightPage++, accountActivity.pageSize, accountActivity.tabType, accountActivity.rightAdapter, false);
		}
	}
}
