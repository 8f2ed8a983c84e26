package com.cytadex.woxiang.view;

/**
 * Listener of AutoListView: called when the list has come to rest with its footer showing, to
 * load the next page.
 */
public interface LoadMoreCallback {
	void onLoadMore();
}
