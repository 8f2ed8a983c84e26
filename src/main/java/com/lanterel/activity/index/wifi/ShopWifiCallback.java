package com.lanterel.activity.index.wifi;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanterel.activity.model.ShopWifi;
import com.lanterel.activity.net.ResponseCallback;

/**
 * The "wifi_search" reply for the Wi-Fi tab: the server's records of the scanned networks, put in
 * the fragment's shopMap by lower-case SSID.
 */
class ShopWifiCallback implements ResponseCallback {

	final WifiFragment fragment;

	ShopWifiCallback(WifiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public Object parse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			// A false or missing status, or a parse failure, gives null, and shopMap is then left
			// unchanged.
			if (json.optBoolean("status")) {
				HashMap<String, ShopWifi> map = new HashMap<String, ShopWifi>();
				JSONArray array = json.optJSONArray("data");
				for (int i = 0; array != null && i < array.length(); i++) {
					ShopWifi wifi = new ShopWifi();
					wifi.fromJson(array.optJSONObject(i));
					// Keys are lower-cased because WifiScanAdapter looks SSIDs up lower-cased; of
					// two records differing only in case, the later wins.
					map.put(wifi.ssid.toLowerCase(), wifi);
				}
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		// The spinner stops on every reply, whatever it holds.
		fragment.listView.onRefreshComplete();
		if (result instanceof HashMap<?, ?>) {
			@SuppressWarnings("unchecked")
			HashMap<String, ShopWifi> map = (HashMap<String, ShopWifi>) result;
			// The map is replaced, not merged, so networks the server no longer reports lose their
			// shop.
			fragment.shopMap.clear();
			fragment.shopMap.putAll(map);
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(Throwable error) {
		fragment.listView.onRefreshComplete();
	}
}
