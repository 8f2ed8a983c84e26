/*
 * Closes the activity's packet popup when the bound view is clicked.
 */
package com.lanterel.activity.money.business;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final EshopIndexActivity activity;
	
	DismissClickListener(EshopIndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.packetPopup.dismiss();
	}
}
