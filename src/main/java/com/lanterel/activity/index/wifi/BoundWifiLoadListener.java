package com.lanterel.activity.index.wifi;

import com.cytadex.woxiang.view.LoadMoreCallback;

/**
 * The bound Wi-Fi list has come to its end: loads the next page.
 */
class BoundWifiLoadListener implements LoadMoreCallback {

	final BoundWifiList activity;

	BoundWifiLoadListener(BoundWifiList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadWifiList();
	}
}
