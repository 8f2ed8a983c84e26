package com.lanterel.activity.address;

import com.lanterel.activity.model.Address;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the activity's address list from "addr_rs" inside "data" and refreshes the list view.
 */
class AddressLoadCallback implements ResponseCallback {
	final AddressActivity activity;

	AddressLoadCallback(AddressActivity ad) {
		activity = ad;
	}

	private Object parseAddressList(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			// A false or missing status returns null and adds nothing.
			if (jsonObject.optBoolean("status")) {
				JSONObject content = jsonObject
						.optJSONObject("data");
				JSONArray rs = content.optJSONArray("addr_rs");

				// Entries are appended as parsed, so a failure partway leaves the earlier ones in
				// the list.
				for (int i = 0; i < rs.length(); i++) {
					JSONObject item = rs.optJSONObject(i);
					Address address = new Address();
					address.parseJson(item);
					activity.addresses.add(address);
				}

				return activity.adapter;
			}

		} catch (Exception ex) {
			if (ex != null) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public Object parse(String response) {
		return parseAddressList(response);
	}

	public void onSuccess(Object result) {

		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();

		// Height is set to fit the items, on every success.
		AppUtils.setListViewHeight(activity.listView);

	}

	public void onError(Throwable throwable) {
		activity.showNetError(throwable);
	}
}
