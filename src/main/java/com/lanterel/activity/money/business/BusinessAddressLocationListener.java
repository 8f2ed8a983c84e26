/*
 * Extends AddressLocationListener so that, after the base handling, each non-null fix re-centres
 * the address activity's Baidu map with an animated move, but only while that activity's
 * followLocation flag is true.
 */
package com.lanterel.activity.money.business;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class BusinessAddressLocationListener extends AddressLocationListener
{

	final BusinessAddressActivity addressActivity;

	BusinessAddressLocationListener(BusinessAddressActivity activity,
			BusinessAddressActivity addressActivity)
	{
		super(activity);
		this.addressActivity = addressActivity;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		super.onReceiveLocation(location);
		if (location != null && addressActivity.followLocation)
		{
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// baiduMap must already be set whenever a fix arrives with followLocation on.
			addressActivity.baiduMap.animateMapStatus(u);
		}
	}
}
