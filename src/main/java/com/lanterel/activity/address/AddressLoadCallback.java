package com.lanterel.activity.address;

import com.lanterel.activity.model.Address;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the activity's address list with "addr_rs" inside "data" and refreshes the list view.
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

				// Entries are collected apart, so a failure partway leaves the list as it was.
				List list = new ArrayList();
				for (int i = 0; i < rs.length(); i++) {
					JSONObject item = rs.optJSONObject(i);
					Address address = new Address();
					address.parseJson(item);
					list.add(address);
				}

				return list;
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

		// The list is replaced here, on the main thread, right before the adapter is told.
		if (result instanceof List) {
			activity.addresses.clear();
			activity.addresses.addAll((List) result);
		}
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();

		// Height is set to fit the items, on every success.
		AppUtils.setListViewHeight(activity.listView);

	}

	public void onError(Throwable throwable) {
		activity.showNetError(throwable);
	}
}
