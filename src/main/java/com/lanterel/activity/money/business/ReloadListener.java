/*
 * Requests more goods on load-more: the post-increment passes the current page and then advances
 * activity.page by one.
 */
package com.lanterel.activity.money.business;

import com.cytadex.woxiang.view.LoadMoreCallback;

class ReloadListener implements LoadMoreCallback {
	final EshopIndexActivity activity;
	ReloadListener(EshopIndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.loadGoods(activity.page++);
	}
}
