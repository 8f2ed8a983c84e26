/*
 * Opens the shop behind a tapped Wi-Fi row through AppUtils.openEshop, using the adapter's
 * context, which must be an Activity.
 */
package com.lanterel.activity.index.wifi;

import android.app.Activity;
import android.view.View;

import com.lanterel.activity.model.EShop;
import com.lanterel.activity.util.AppUtils;

class OpenShopClickListener implements View.OnClickListener {
	final WifiScanAdapter adapter;
	
	OpenShopClickListener(WifiScanAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The tag is the EShop that WifiScanAdapter.getView sets on the shop layout before
		// attaching this listener.
		EShop eshop = (EShop) view.getTag();
		AppUtils.openEshop((Activity) adapter.getContext(), eshop.shopId);
	}
}
