package com.lanterel.activity.shopping.sort;

import com.handmark.pulltorefresh.library.j;

class TypesLoadMoreListener implements j {
	final SortActivity activity;

	TypesLoadMoreListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.loadGeoGoods(activity.types, activity.page++ + "",
				activity.pageSize + "");
	}

}
