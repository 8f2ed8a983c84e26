package com.lanterel.activity.index.wifi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/**
 * Pull to refresh on the Wi-Fi tab: scans again.
 */
class WifiRefreshListener implements OnRefreshListener {

	final WifiFragment fragment;

	WifiRefreshListener(WifiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// scanWifi ends the refresh itself, directly when there are no networks or through
		// ShopWifiCallback.
		fragment.scanWifi();
	}
}
