package com.lanterel.activity.index.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row's child views so that recycled rows skip the findViewById calls.
 */
class WifiItemHolder {
	final WifiListAdapter2 adapter;
	
	WifiItemHolder(WifiListAdapter2 paramWifiListAdapter2)
	{
		this.adapter = paramWifiListAdapter2;
	}
	
	TextView ssidText;
	TextView shopNameText;
	ImageView levelIcon;
	ImageView shopIcon;
	View shopWifiLayout;
	View couponView;

	View packetView;
}
