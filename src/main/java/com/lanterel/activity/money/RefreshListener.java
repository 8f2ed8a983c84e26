/*
 * On pull-to-refresh, requests page 1 with refresh set, so the handler clears the list and
 * shop-run counter; pageIndex ends at 2.
 */
package com.lanterel.activity.money;

class RefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
	
	final EarnMoneyFragment fragment;
	
	RefreshListener(EarnMoneyFragment f) {
		this.fragment = f;
	}

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		fragment.pageIndex = 1; // 刷新后页码重新从1开始
		//重新获取第一页的数据
		fragment.loadGoods(fragment.pageIndex++ + "", fragment.pageSize + "", true);
	}
}
