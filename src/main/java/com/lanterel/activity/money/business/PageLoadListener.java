/*
 * Requests more goods on load-more: the post-increment passes the current page and then advances
 * activity.page by one.
 */
package com.lanterel.activity.money.business;

import com.cytadex.woxiang.view.LoadMoreCallback;

class PageLoadListener implements LoadMoreCallback {
	final BusinessDetailActivity activity;
	
	PageLoadListener(BusinessDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.loadGoods(activity.page++);
	}
}
