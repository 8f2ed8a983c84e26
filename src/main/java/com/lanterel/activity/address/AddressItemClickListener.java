/*
 * Handles a tap on an address row. Only when the activity was started with "is_for_result" as the
 * value of that same extra does it return the tapped Address as "addr" with RESULT_OK and finish.
 * Otherwise a tap does nothing.
 */
package com.lanterel.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Address;

class AddressItemClickListener implements
		AdapterView.OnItemClickListener {
	final AddressActivity activity;

	AddressItemClickListener(AddressActivity ad) {
		activity = ad;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String isForResult = activity.getIntent().getStringExtra(
				"is_for_result");

		// Calling equals on the literal keeps a missing extra, which is null, from throwing.
		if ("is_for_result".equals(isForResult)) {
			Address address = (Address) parent.getItemAtPosition(position);
			if (address == null)
				return;

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("addr", address);
			intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();

		}
	}
}
