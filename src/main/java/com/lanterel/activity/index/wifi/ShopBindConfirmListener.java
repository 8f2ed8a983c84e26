package com.lanterel.activity.index.wifi;

import android.view.View;

import com.lanterel.activity.model.EShop;

/**
 * OK on the bind dialog; binds the chosen shop to the network wifiId.
 */
class ShopBindConfirmListener implements View.OnClickListener {

	final ShopClickListener adapterListener;
	private final EShop shop;
	private final String wifiId;

	ShopBindConfirmListener(ShopClickListener adapterListener, EShop shop,
			String wifiId) {
		super();
		this.adapterListener = adapterListener;
		this.shop = shop;
		this.wifiId = wifiId;
	}

	@Override
	public void onClick(View v) {
		adapterListener.activity.bindWifi(shop.shopId, wifiId);
	}

}
