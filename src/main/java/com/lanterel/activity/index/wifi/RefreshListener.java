/*
 * Clearing before checkWifiAndScan matters because the scan handler appends each network it finds
 * to wifiList; without the clear, each refresh would duplicate rows. BindResultCallback also calls
 * this directly after a bind.
 */
package com.lanterel.activity.index.wifi;

/**
 * Pull-to-refresh listener: clears the network list, then rescans.
 */
class RefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {

	final EShopBindWifi activity;

	RefreshListener(EShopBindWifi activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		if (activity.wifiList != null) {
			activity.wifiList.clear();
		}
		activity.checkWifiAndScan();
	}

}
