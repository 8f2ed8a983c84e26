/*
 * Turns the latest scan results into a string array and posts it to the activity's handler under
 * what-code 13941. The array holds latitude and longitude first, then one ssid for each network
 * kept after AppUtils.filterUniqueWifi and the prefix filter.
 */
package com.lanterel.activity.index.wifi;

import android.net.wifi.ScanResult;
import android.os.Message;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.wifi.constants.PortalSsidFilter;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class WifiScanThread extends Thread{
	
	final EShopBindWifi activity;

	WifiScanThread(EShopBindWifi activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// 获取当前扫描到的wifi
		List<ScanResult> results = activity.wifiManager.getScanResults();
		results = AppUtils.filterUniqueWifi(results);
		double latitude = IndexActivity.currentLocation.getLatitude();
		double longitude = IndexActivity.currentLocation.getLongitude();
		List<String> wifiList = new ArrayList<String>();
		wifiList.add(0, String.valueOf(latitude));
		wifiList.add(1, String.valueOf(longitude));
		for (int i = 0; i < results.size(); i++) {
			ScanResult result = results.get(i);
			String pureSsid = result.SSID;
			// Networks whose ssid starts with PortalSsidFilter.ssidPrefix are left out. For
			// example, scans A, B and one prefixed network give lat, lng, A, B (length 4); keeping
			// none gives length 2.
			if (!pureSsid.startsWith(PortalSsidFilter.ssidPrefix)) {
				wifiList.add(pureSsid);
			}
		}
		String[] params = new String[wifiList.size()];
		wifiList.toArray(params);
		Message msg = new Message();
		msg.what = 13941;
		msg.obj = params;
		activity.handler.sendMessage(msg);
	}

}
