/*
 * Takes reverse-geocoding results requested by LocationReceiver and finds the loaded City named in
 * the address. That city becomes currentCity and the tag of the current-city view that
 * SwitchCity.onClick reads. Null or failed results, and names matching no loaded city, leave the
 * current city unchanged.
 */
package com.lanterel.activity.city;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lanterel.activity.model.City;

class GeoCodeCallback implements OnGetGeoCoderResultListener {
    final SwitchCity activity;
	
    GeoCodeCallback(SwitchCity activity)
    {
    	super();
        this.activity = activity;
    }
    
	// 反向地理编码查询结果的监听回调函数
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// 根据地理编码搜索结果，取得详细的地址描述
		ReverseGeoCodeResult.AddressComponent addr = result.getAddressDetail();
		// 在当前城市列表中查找出当前城市对象
		City city = activity.findCityByName(addr.city);
		if (city != null) {
			activity.currentCity = city;
			activity.currentCityView.setTag(activity.currentCity);
			activity.currentCityView.setText(activity.currentCity.city);
		}
	}

	// 地理编码查询结果的监听回调函数
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
}
