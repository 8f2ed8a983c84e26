// Stand-in for the Baidu search SDK: reverse geocoding from a small city table.
package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu geocoder's listener: {@link GeoCoder} delivers its answers here.
 */
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
