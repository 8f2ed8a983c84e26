/*
 * Restarts the types listing on a pull. refreshing is set so handleResult replaces the old rows
 * when the next list arrives, page goes back to 1, and loadTypeGoods sends "1", leaving 2.
 */
package com.lanterel.activity.shopping.sort;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class TypesRefreshListener implements OnRefreshListener {
	final SortActivity activity;

	TypesRefreshListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.initViews();
		activity.refreshing = true;
		activity.page = 1;
		activity.loadTypeGoods(activity.types, activity.page++ + "",
				activity.pageSize + "");
	}

}
