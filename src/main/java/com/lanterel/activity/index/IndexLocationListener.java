package com.lanterel.activity.index;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.lanterel.activity.util.AppUtils;

/**
 * Location fixes of the home screen: keeps the current location and map centre, stores the point
 * in the prefs (latitude/longitude, read back at start-up) and reverse-geocodes it once per poll
 * period (geocodeNextFix, set again by LocationPollThread).
 */
class IndexLocationListener implements BDLocationListener {
	final IndexActivity activity;

	IndexLocationListener(IndexActivity indexActivity) {
		this.activity = indexActivity;
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		IndexActivity.currentLocation = location;
		IndexActivity.mapCenter = AppUtils.offsetLocation(location);
		SharedPreferences.Editor editor = activity.getSharedPreferences("mSP", Context.MODE_PRIVATE).edit();
		editor.putFloat("latitude", (float) location.getLatitude());
		editor.putFloat("longitude", (float) location.getLongitude());
		editor.commit();
		if (activity.geocodeNextFix) {
			activity.geocodeNextFix = false;
			LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
			activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		}
	}
}
