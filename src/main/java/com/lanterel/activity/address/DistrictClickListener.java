/*
 * Handles a district pick. It stores the district on the shared Address and shows the province,
 * city and district together in the address field. The province and city names are read from their
 * adapters' selected positions. It then marks the row and hands the address field to the
 * activity's onClick.
 */
package com.lanterel.activity.address;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class DistrictClickListener implements
		AdapterView.OnItemClickListener {
	final NewAddresActivity activity;

	DistrictClickListener(NewAddresActivity ad) {
		activity = ad;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (activity.districtAdapter.getSelectedPosition() == position)
			return;

		JSONObject jsonObjectProvince = activity.provinceAdapter
				.getItemJson(activity.provinceAdapter.getSelectedPosition());
		JSONObject jsonObjectCity = activity.cityAdapter
				.getItemJson(activity.cityAdapter.getSelectedPosition());
		JSONObject jsonObject = activity.districtAdapter
				.getItemJson(position);
		if (jsonObject == null)
			return;

		activity.address.district = jsonObject.optString("val");
		activity.addressText.setText(jsonObjectProvince.optString("val")
				+ jsonObjectCity.optString("val") + jsonObject.optString("val"));

		activity.addressText
				.setText(jsonObjectProvince.optString("val")
						+ jsonObjectCity.optString("val")
						+ jsonObject.optString("val"));

		activity.districtAdapter.setSelectedPosition(position);
		activity.districtAdapter.notifyDataSetChanged();

		// Passing addressText reaches the editText_address case, which toggles the picker panel;
		// since the panel is open during a pick, this closes it.
		activity.onClick(activity.addressText);
	}

}
