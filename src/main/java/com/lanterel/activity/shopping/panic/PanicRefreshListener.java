/*
 * Turns a pull-to-refresh gesture on the flash-sale list into PanicActivity.loadData(true), so the
 * result replaces the rows and the indicator is closed either by the callback or by loadData.
 */
package com.lanterel.activity.shopping.panic;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PanicRefreshListener implements OnRefreshListener {
	final PanicActivity activity;

	PanicRefreshListener(PanicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.loadData(true);
	}
}
