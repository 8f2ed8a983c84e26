/*
 * Caches the views of one Wi-Fi list row, looked up once in WifiScanAdapter.getView and kept as
 * the row's tag for reuse.
 */
package com.lanterel.activity.index.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WifiItemHolder {
	final WifiScanAdapter adapter;
	
	WifiItemHolder(WifiScanAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	TextView ssidText;
	TextView shopNameText;
	ImageView levelIcon;
	ImageView shopIcon;
	View shopWifiLayout;
	View couponView;

	View packetView;
}
