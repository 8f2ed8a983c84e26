/*
 * Receives location fixes and shows each non-null fix as the user's position on the shop-address
 * map, with the fix radius as its accuracy.
 */
package com.lanterel.activity.money.business;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

public class AddressLocationListener implements BDLocationListener {
	final BusinessAddressActivity activity;
	
	public AddressLocationListener(BusinessAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null != location) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			activity.baiduMap.setMyLocationData(locData);
			// Stopping the client ends the 1000 ms periodic scan started in
			// AddressMapLoader.onSuccess as soon as the first non-null fix has been drawn.
			activity.locationClient.stop();
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
