/*
 * Fragment version of load-more: when the last row shows, it requests the next page of the current
 * tab's records with refresh off, so the rows are appended.
 */
package com.lanterel.activity.account;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

class FragmentLoadMoreListener implements OnLastItemVisibleListener {
	final AccountFragment fragment;

	FragmentLoadMoreListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		// Post-increment sends the current page and advances the counter. When the tab's adapter
		// is null, loadRecords skips the request.
		if (fragment.tabType.equals("")) {
			fragment.loadRecords(fragment.allPage++, fragment.pageSize, fragment.tabType, fragment.allAdapter, false);
		} else if (fragment.tabType.equals("in")) {
			fragment.loadRecords(fragment.inPage++, fragment.pageSize, fragment.tabType, fragment.inAdapter, false);
		} else if (fragment.tabType.equals("out")) {
			fragment.loadRecords(fragment.outPage++, fragment.pageSize, fragment.tabType, fragment.outAdapter, false);
		}
	}
}
