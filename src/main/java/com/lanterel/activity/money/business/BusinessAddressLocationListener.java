package com.lanterel.activity.money.business;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Moves the map to each new fix, but only while followLocation is set.
 */
class BusinessAddressLocationListener extends AddressLocationListener
{

	final BusinessAddressActivity activity2;

	BusinessAddressLocationListener(BusinessAddressActivity businessaddressactivity,
			BusinessAddressActivity businessaddressactivity1)
	{
		super(businessaddressactivity);
		activity2 = businessaddressactivity1;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		super.onReceiveLocation(location);
		if (location != null && activity2.followLocation)
		{
			// Assumes baiduMap is already set whenever followLocation is true.
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			activity2.baiduMap.animateMapStatus(u);
		}
	}
}
