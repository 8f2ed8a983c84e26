/*
 * Restarts the cid listing on a pull. It sets refreshing so handleResult replaces the rows, resets
 * page to 1, then sends page "1" and leaves 2 for the next load-more.
 */
package com.lanterel.activity.shopping.sort;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class SortRefreshListener implements OnRefreshListener {
	final SortActivity activity;

	SortRefreshListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.initViews();
		activity.refreshing = true;
		activity.page = 1;
		activity.loadAreaGoods(activity.cid, activity.page++ + "",
				activity.pageSize + "");
	}

}
