package com.lanterel.activity.shopping.sort;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.l;

class SortRefreshListener implements l {
	final SortActivity activity;

	SortRefreshListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e refreshView) {
		activity.initViews();
		activity.refreshing = true;
		activity.page = 1;
		activity.loadAreaGoods(activity.cid, activity.page++ + "",
				activity.pageSize + "");
	}

}
