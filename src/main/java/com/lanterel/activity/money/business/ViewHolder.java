/*
 * Caches the five views of a goods row; GoodsListAdapter.getView stores it as the row's tag so
 * they are looked up only once.
 */
package com.lanterel.activity.money.business;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView title;
	TextView goodsNum;
	TextView price;
	TextView income;
	final GoodsListAdapter adapter;
	
	ViewHolder(GoodsListAdapter adapter) {
		this.adapter = adapter;
	}
}
