/*
 * Opens BusinessAddressActivity with the current shop in the "eshop" extra, which
 * AddressMapLoader.parse reads back to set up the map.
 */
package com.lanterel.activity.money.business;

import android.content.Intent;
import android.view.View;

class EshopAddressClickListener implements View.OnClickListener {
	final EshopIndexActivity activity;
	
	EshopAddressClickListener(EshopIndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BusinessAddressActivity.class);
		intent.putExtra("eshop", activity.shop);
		activity.startActivity(intent);
	}
}
