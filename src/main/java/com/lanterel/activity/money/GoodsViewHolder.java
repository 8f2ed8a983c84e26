/*
 * Caches a goods row's child views so GoodsAdapter looks them up once per inflated row and reuses
 * them on every rebind.
 */
package com.lanterel.activity.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GoodsViewHolder {
	ImageView picImage;
	ImageView shopPicImage;
	TextView titleText;
	TextView numText;
	TextView priceText;
	TextView incomeText;
	TextView shopNameText;
	TextView distanceText;
	View shopLayout;
	View couponView;
	View packetView;
	
	final GoodsAdapter adapter;
	
	GoodsViewHolder(GoodsAdapter a) {
		this.adapter = a;
	}
}
