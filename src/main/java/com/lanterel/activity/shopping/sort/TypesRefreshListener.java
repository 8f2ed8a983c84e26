package com.lanterel.activity.shopping.sort;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.l;

class TypesRefreshListener implements l {
	final SortActivity activity;

	TypesRefreshListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e refreshView) {
		activity.initViews();
		activity.refreshing = true;
		activity.page = 1;
		activity.loadGeoGoods(activity.types, activity.page++ + "",
				activity.pageSize + "");
	}

}
