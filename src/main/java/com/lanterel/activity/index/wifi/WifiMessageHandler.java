package com.lanterel.activity.index.wifi;

import android.os.Handler;
import android.os.Message;

import com.lanterel.activity.model.ShopWifi;
import com.lanterel.activity.net.HttpUtil;

class WifiMessageHandler extends Handler {

	final EShopBindWifi activity;

	WifiMessageHandler(EShopBindWifi activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// params holds latitude, longitude, then one ssid per network; length 2 means no network
		// was found, so no search is sent and the refresh ends here.
		case 13941:
			// wifi扫描结果：经纬度及各wifi的ssid
			String[] params = (String[]) msg.obj;
			if (params.length != 2) {
				// 查询wifi所属的商家
				for (int i = 2; i < params.length; i++) {
					ShopWifi wifi = new ShopWifi();
					wifi.ssid = params[i];
					activity.wifiList.add(wifi);
				}
				WifiSearchResultCallback callback = new WifiSearchResultCallback(
						this);
				HttpUtil.callApi(activity, true, callback,
						"wifi_search", params);
			} else {
				activity.listView.onRefreshComplete();
			}
			break;
		// Sends the connected network's details, collected by WifiInfoCollector, to "wifi_share".
		case 13945:
			// 当前连接wifi的信息
			String[] datas = (String[]) msg.obj;
			WifiShareCallback cb = new WifiShareCallback(this);
			HttpUtil.callApi(activity, true, cb, "wifi_share",
					datas);
		}
	}
}
