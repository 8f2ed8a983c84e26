package com.lanterel.activity.city;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

public class LocationReceiver implements BDLocationListener {
	final SwitchCity activity;

	public LocationReceiver(SwitchCity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	// 经纬度定位结果的监听回调函数
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes that come before the area_city list are passed over: the geocoded city is looked
		// up in that list, so the next fix (every scan span) is used once it is there.
		if (location != null && activity.cities.size() > 0) {
			// 获取到定位信息，停止定位
			activity.locationClient.stop();

			LatLng point = new LatLng(location.getLatitude(),
					location.getLongitude());
			activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		}
	}
}
