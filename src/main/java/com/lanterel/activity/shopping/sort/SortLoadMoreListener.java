/*
 * Requests the next page of the cid listing when the last row becomes visible, sending the current
 * page and then advancing it; for example, after the first load it sends "2" and leaves 3.
 */
package com.lanterel.activity.shopping.sort;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

class SortLoadMoreListener implements OnLastItemVisibleListener {
	final SortActivity activity;

	SortLoadMoreListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadAreaGoods(activity.cid, activity.page++ + "",
				activity.pageSize + "");
	}

}
