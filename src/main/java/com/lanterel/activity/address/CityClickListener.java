/*
 * Handles a city pick in the new-address form. It shows the province plus the city in the address
 * field and stores the city on the shared Address. It marks the row as selected and requests that
 * city's counties by its "key". Tapping the row that is already selected, or a position at or past
 * getCount, is ignored.
 */
package com.lanterel.activity.address;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class CityClickListener implements
		AdapterView.OnItemClickListener {
	final NewAddresActivity activity;

	CityClickListener(NewAddresActivity ad) {
		activity = ad;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (activity.cityAdapter.getSelectedPosition() == position)
			return;

		if (position >= activity.cityAdapter.getCount())
			return;

		JSONObject jsonObjectProvince = activity.provinceAdapter
				.getItemJson(activity.provinceAdapter.getSelectedPosition());
		JSONObject jsonObject = activity.cityAdapter
				.getItemJson(position);
		if (jsonObject == null)
			return;

		activity.addressText.setText(jsonObjectProvince.optString("val")
				+ jsonObject.optString("val"));

		activity.address.city = jsonObject.optString("val");
		// The district is cleared so that one picked under the previous city is not saved with the
		// new city.
		activity.address.district = null;

		activity.cityAdapter.setSelectedPosition(position);
		activity.cityAdapter.notifyDataSetChanged();

		if (activity.districtAdapter != null)
			activity.districtAdapter.clear();

		activity.requestPcdData("county", null, jsonObject.optString("key"));

	}
}
