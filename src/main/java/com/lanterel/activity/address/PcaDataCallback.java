/*
 * Installs one level of picker data from a "setting_addr_data" reply. parse returns the "option"
 * array under "data", or null when the status is false or parsing fails. onSuccess chooses the
 * level from the request's first area. "city" builds a fresh city adapter, clears any district
 * adapter and shows ver_line, and "county" builds a fresh district adapter. Null or empty areas
 * build the province adapter and attach the province listener.
 */
package com.lanterel.activity.address;

import android.view.View;

import com.lanterel.activity.net.ResponseCallback;
import com.cytadex.woxiang.R;

import org.json.JSONArray;
import org.json.JSONObject;

class PcaDataCallback implements ResponseCallback {
	final NewAddresActivity activity;
	private final String[] areas;

	PcaDataCallback(NewAddresActivity ad, String[] areas) {
		activity = ad;
		this.areas = areas;
	}

	public Object parse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);

			if (jsonObject.optBoolean("status")) {
				return jsonObject.optJSONObject("data").optJSONArray("option");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void onSuccess(Object result) {

		if (result instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) result;
			
			// Any other first value, or a non-array result, changes nothing.
			if(areas != null && areas.length != 0){
				if(areas[0].equals("city")){
					activity.cityAdapter = new PcaAdapter(activity,
							R.layout.item_new_address_pca_item, jsonArray);
					activity.cityAdapter.setSelectedPosition(-1);
					activity.cityList.setAdapter(activity.cityAdapter);
					
					if(activity.districtAdapter != null)
						activity.districtAdapter.clear();
					
					activity.findViewById(R.id.ver_line).setVisibility(View.VISIBLE);
				} else if(areas[0].equals("county")){
				
					activity.districtAdapter = new PcaAdapter(activity,
							R.layout.item_new_address_pca_item, jsonArray);
					activity.districtAdapter.setSelectedPosition(-1);
					activity.districtList.setAdapter(activity.districtAdapter);
					
				}
			} else {
				activity.provinceAdapter = new PcaAdapter(activity,
						R.layout.item_new_address_pca_item, jsonArray);
				activity.provinceList.setAdapter(activity.provinceAdapter);
				// The listener is attached only after provinceAdapter exists, since the listener
				// reads it on every tap.
				activity.provinceList.setOnItemClickListener(activity.provinceClickListener);
			}			
		}
	}

	/**
	 * A failed load shows no error, and the picker keeps whatever it already showed.
	 */
	public void onError(Throwable throwable) {

	}
}
