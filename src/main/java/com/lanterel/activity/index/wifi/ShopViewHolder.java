/*
 * Caches a shop row's TextView; ShopListAdapter stores it as the row's tag.
 */
package com.lanterel.activity.index.wifi;

import android.widget.TextView;

class ShopViewHolder {
	
	final ShopListAdapter adapter;
	TextView eshopView;

	ShopViewHolder(ShopListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
