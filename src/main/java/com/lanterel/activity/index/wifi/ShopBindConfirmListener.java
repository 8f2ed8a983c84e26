package com.lanterel.activity.index.wifi;

import android.view.View;

import com.lanterel.activity.model.EShop;

/**
 * OK on the bind dialog; binds the chosen shop using the WiFi password typed earlier.
 */
class ShopBindConfirmListener implements View.OnClickListener {

	final ShopClickListener adapterListener;
	private final EShop shop;
	private final String password;

	ShopBindConfirmListener(ShopClickListener adapterListener, EShop shop,
			String password) {
		super();
		this.adapterListener = adapterListener;
		this.shop = shop;
		this.password = password;
	}

	@Override
	public void onClick(View v) {
		adapterListener.activity.bindWifi(shop.shopId, password);
	}

}
