/*
 * Holds one row's child views for GoodsAdapter. They are filled once when the row is inflated and
 * reached through the row's tag on later binds.
 */
package com.lanterel.activity.shopping.sort;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GoodsViewHolder {
	final GoodsAdapter owner;

	GoodsViewHolder(GoodsAdapter owner) {
		this.owner = owner;
	}

	ImageView image;
	ImageView shopImage;
	TextView titleView;
	TextView numView;
	TextView priceView;
	TextView incomeView;
	TextView distanceView;
	TextView shopNameView;
	View couponView, packetView;
	View shopLayout;
}
