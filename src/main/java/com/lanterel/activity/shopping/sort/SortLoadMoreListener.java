package com.lanterel.activity.shopping.sort;

import com.handmark.pulltorefresh.library.j;

class SortLoadMoreListener implements j {
	final SortActivity activity;

	SortLoadMoreListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.loadAreaGoods(activity.cid, activity.page++ + "",
				activity.pageSize + "");
	}

}
