/*
 * Handles the wifi_share reply sent after the password step; the data object's wifi_id identifies
 * the network. onSuccess opens the shop popup for that network, loading the shop list first if
 * eshopList is null or empty.
 */
package com.lanterel.activity.index.wifi;

import org.json.JSONObject;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

class WifiShareCallback implements ResponseCallback {

	final WifiMessageHandler handler;

	WifiShareCallback(WifiMessageHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public Object parse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			boolean status = json.optBoolean("status");
			if (status) {
				return json.optJSONObject("data");
			} else if (json.has("msg")) {
				return json.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (AppUtils.showMessage(handler.activity, result)) {
			return;
		}
		if (result instanceof JSONObject) {
			JSONObject data = (JSONObject) result;
			// A missing wifi_id reads as an empty string, which is still passed on to
			// loadEshopList or showShopPopup.
			String wifiId = data.optString("wifi_id");
			if (handler.activity.eshopList == null ||
					handler.activity.eshopList.size() == 0) {
				handler.activity.loadEshopList(wifiId);
			} else {
				handler.activity.showShopPopup(wifiId,
						handler.activity.eshopList);
			}
		}
	}

	@Override
	public void onError(Throwable error) {

	}

}
