/*
 * Calls the current shop's mobile number through AppUtils.callPhone when the bound view is
 * clicked.
 */
package com.lanterel.activity.money.business;

import android.view.View;

import com.lanterel.activity.util.AppUtils;

class EshopContactClickListener implements View.OnClickListener {
	final EshopIndexActivity activity;
	
	EshopContactClickListener(EshopIndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.callPhone(activity, activity.shop.mobile);
	}
}
