/*
 * Completes a refresh that found networks. parse indexes the server's data records by ssid and
 * swaps each matching scanned entry in wifiList for the server record. onSuccess then redraws the
 * list and ends the pull-to-refresh.
 */
package com.lanterel.activity.index.wifi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanterel.activity.model.ShopWifi;
import com.lanterel.activity.net.ResponseCallback;

/**
 * Merges server WiFi records into the activity's wifiList by ssid, keeping scan order.
 */
class WifiSearchResultCallback implements ResponseCallback {

	final WifiMessageHandler handler;

	WifiSearchResultCallback(WifiMessageHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public Object parse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			boolean status = json.optBoolean("status");
			if (status) {
				JSONArray array = json.optJSONArray("data");
				if (array == null || array.length() == 0) {
					return null;
				}
				Map<String, ShopWifi> map = new HashMap<String, ShopWifi>();
				for (int i = 0; i < array.length(); i++) {
					ShopWifi wifi = new ShopWifi();
					wifi.fromJson(array.optJSONObject(i));
					// Records that share an ssid overwrite each other in the map, so the last one
					// in the array wins.
					map.put(wifi.ssid, wifi);
				}
				for (int i = 0; i < handler.activity.wifiList.size(); i++) {
					ShopWifi wifi = handler.activity.wifiList.get(i);
					// For example, scanned A, B, C with a server record for B become A, the
					// server's B, C. Entries with no record stay as the bare ssid-only ShopWifi.
					if (map.containsKey(wifi.ssid)) {
						handler.activity.wifiList.set(i, map.get(wifi.ssid));
					}
				}
				// On an empty or failed response wifiList is left as scanned; onSuccess refreshes
				// the list either way.
				return handler.activity.wifiList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		handler.activity.adapter.notifyDataSetChanged();
		handler.activity.listView.onRefreshComplete();
	}

	@Override
	public void onError(Throwable error) {

	}
}
