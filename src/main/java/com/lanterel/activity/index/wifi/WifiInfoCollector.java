/*
 * Gathers details of the currently connected network and posts them, with the entered password, to
 * the activity's handler under what-code 13945. There WifiMessageHandler sends them as a
 * wifi_share request.
 */
package com.lanterel.activity.index.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.util.AppUtils;

class WifiInfoCollector implements Runnable {

	final EShopBindWifi activity;
	private final String password;

	WifiInfoCollector(EShopBindWifi activity, String password) {
		super();
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		String[] params = new String[8];
		WifiInfo info = activity.wifiManager.getConnectionInfo();
		// getSSID usually wraps the name in double quotes while ScanResult.SSID does not, so the
		// quotes are stripped before matching; the quoted name "Cafe" becomes Cafe.
		String currentSsid = info.getSSID().replace("\"", "");
		double latitude = IndexActivity.currentLocation.getLatitude();
		double longitude = IndexActivity.currentLocation.getLongitude();

		// If no scan result matches the connected ssid, level stays 0 and capabilities stays null
		// in the posted params.
		int level = 0;
		String capabilities = null;
		for (ScanResult rs : activity.wifiManager.getScanResults()) {
			String ssid = rs.SSID;
			if (ssid.equals(currentSsid)) {
				// 当前连接的wifi
				capabilities = rs.capabilities;
				// 强度，百分比
				level = WifiManager.calculateSignalLevel(rs.level, 100);
				break;
			}
		}

		params[0] = currentSsid;
		params[1] = latitude + "";
		params[2] = longitude + "";
		params[3] = level + "";
		params[4] = capabilities;
		params[5] = info.getMacAddress();
		params[6] = password;
		params[7] = AppUtils.getDeviceId(activity);
		Message msg = new Message();
		msg.what = 13945;
		msg.obj = params;
		activity.handler.sendMessage(msg);
	}

}
