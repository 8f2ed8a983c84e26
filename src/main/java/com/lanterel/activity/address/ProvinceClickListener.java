/*
 * Handles a province pick. It sets addressChanged, stores the province name and clears the city
 * and district. It shows the name in the address field and marks the row. It detaches the district
 * list when a district adapter exists, then requests that province's cities by its "key".
 */
package com.lanterel.activity.address;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class ProvinceClickListener implements
AdapterView.OnItemClickListener {
	final NewAddresActivity activity;

	ProvinceClickListener(NewAddresActivity ad) {
		activity = ad;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (activity.address != null)
			activity.addressChanged = true;

		if (activity.provinceAdapter.getSelectedPosition() == position)
			return;

		if (position >= activity.provinceAdapter.getCount())
			return;

		JSONObject jsonObject = activity.provinceAdapter
				.getItemJson(position);
		if (jsonObject == null)
			return;

		activity.addressText.setText(jsonObject.optString("val"));
		activity.address.province = jsonObject.optString("val");
		// With the city cleared, saveAddress refuses to save until a city under the new province
		// is picked.
		activity.address.city = null;
		activity.address.district = null;

		activity.provinceAdapter.setSelectedPosition(position);
		activity.provinceAdapter.notifyDataSetChanged();

		if (activity.districtAdapter != null)
			activity.districtList.setAdapter(null);

		activity.requestPcdData("city", jsonObject.optString("key"));

	}

}
