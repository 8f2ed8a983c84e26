/*
 * Caches a network row's TextView; WifiListAdapter stores it as the row's tag.
 */
package com.lanterel.activity.index.wifi;

import android.widget.TextView;

class WifiViewHolder {
	
	final WifiListAdapter adapter;
	TextView ssidView;

	WifiViewHolder(WifiListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
