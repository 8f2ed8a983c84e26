package com.lanterel.activity.money.business;

import com.cytadex.woxiang.view.LoadMoreCallback;

class LoadMoreListener implements LoadMoreCallback
{
	final EshopIndexFragment owner;

	LoadMoreListener(EshopIndexFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onLoadMore()
	{
		// Post-increment loads the current page and advances page for the next call.
		owner.loadGoods(owner.page++);
	}
}
