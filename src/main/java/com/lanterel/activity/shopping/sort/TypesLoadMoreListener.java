/*
 * Requests the next page of the types listing through loadTypeGoods when the last row becomes
 * visible, sending the current page and then advancing the counter.
 */
package com.lanterel.activity.shopping.sort;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

class TypesLoadMoreListener implements OnLastItemVisibleListener {
	final SortActivity activity;

	TypesLoadMoreListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadTypeGoods(activity.types, activity.page++ + "",
				activity.pageSize + "");
	}

}
