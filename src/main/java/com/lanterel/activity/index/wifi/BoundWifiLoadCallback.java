/*
 * Loads the networks already bound for the seller into BoundWifiList. parse reduces each wifi_rs
 * record to a map whose "wifi" key holds its ssid. onSuccess then does one of three things: it
 * appends those rows to the activity's wifiList, reports zero results, or, on a not_login_seller
 * reply, opens the seller login and shows the server message.
 */
package com.lanterel.activity.index.wifi;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanterel.activity.model.WifiBinding;
import com.lanterel.activity.net.ResponseCallback;

class BoundWifiLoadCallback implements
		ResponseCallback {

	final BoundWifiList activity;

	BoundWifiLoadCallback(BoundWifiList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public Object parse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			boolean status = json.optBoolean("status");
			if (status) {
				// A missing data object throws inside the try and is caught, so parse yields null,
				// the same as an empty or absent wifi_rs array.
				JSONArray array = json.optJSONObject("data").optJSONArray(
						"wifi_rs");
				if (array == null || array.length() == 0) {
					return null;
				}
				ArrayList<Map<String, String>> datas = new ArrayList<Map<String, String>>();
				for (int i = 0; i < array.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					WifiBinding wb = new WifiBinding();
					wb.fromJson(array.optJSONObject(i));
					map.put("wifi", wb.ssid);
					datas.add(map);
				}
				return datas;
			} else if (json.optString("action")
					.equals("not_login_seller")) {
				return json.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof String) {
			activity.showSellerLogin(true);
			Toast.makeText(activity, (String) result, Toast.LENGTH_SHORT).show();
		} else if (result == null) {
			activity.listView.setResultSize(0);
		} else if (result instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>) result;
			// Rows are appended and never cleared here, and setResultSize receives only this
			// batch's count; three new records give 3.
			activity.wifiList.addAll(datas);
			activity.adapter.notifyDataSetChanged();
			activity.listView.setResultSize(datas.size());
		}
	}

	@Override
	public void onError(Throwable error) {
	}
}
