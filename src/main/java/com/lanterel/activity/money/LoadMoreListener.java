/*
 * When the last row shows, requests the page at pageIndex and appends it, then advances; page 2
 * leaves 3.
 */
package com.lanterel.activity.money;

class LoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
	
	final EarnMoneyFragment fragment;

	LoadMoreListener( EarnMoneyFragment f) {
		this.fragment = f;
	}

	@Override
	public void onLastItemVisible() {
		
		
		fragment.loadGoods((fragment.pageIndex++) + "", fragment.pageSize + "", false);
		
	}
}
