/*
 * Extends the base location listener so that a fix is first shown as the user's position, which
 * also stops the client, and then pans the map to that point with animation.
 */
package com.lanterel.activity.shopping.nearby;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * 收到定位信息后，将地图中心移动到该位置
 */
class MapCenterLocationListener extends MyLocationListener
{
    final NearBusinessAddressActivity mapActivity;
    
    /**
     * NearBusinessAddressActivity passes itself for both parameters; the first goes to the base
     * class and the second is kept here.
     */
    MapCenterLocationListener(NearBusinessAddressActivity activity, NearBusinessAddressActivity mapActivity)
    {
        super(activity);
        this.mapActivity = mapActivity;
    }
    
    /**
     * 接收定位信息，并显示当地地方
     */
    @Override
    public void onReceiveLocation(BDLocation location)
    {
        // The base call already returns on null, but that return does not stop this method, so the
        // null check is repeated.
        super.onReceiveLocation(location);
        if (location == null)
        {
            return;
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        mapActivity.baiduMap.animateMapStatus(mapStatusUpdate);
    }
}
