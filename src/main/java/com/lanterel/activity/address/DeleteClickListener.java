package com.lanterel.activity.address;

import android.view.View;

import com.lanterel.activity.model.Address;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;

/**
 * Runs when the delete dialog's OK is pressed; sends the id of the address taken at dialog time.
 */
class DeleteClickListener implements View.OnClickListener {
	final AddressActivity activity;
	private final Address address;
	private final int position;

	DeleteClickListener(AddressActivity ad, Address addr, int pos) {
		activity = ad;
		address = addr;
		position = pos;

	}

	public void onClick(View view) {
		ResponseCallback callback = new DeleteAddressCallback(this,position);
		HttpUtil.callApi(activity, true, callback, "del_address", address.id);
	}
}
