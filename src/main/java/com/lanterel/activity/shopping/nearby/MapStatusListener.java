/*
 * After each pan or zoom ends, stores the new map centre in the static mapCenter, derives
 * userLocation from it through AppUtils.offsetLocation, and fetches shops for that point; start
 * and in-progress events do nothing.
 */
package com.lanterel.activity.shopping.nearby;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.lanterel.activity.util.AppUtils;

class MapStatusListener implements OnMapStatusChangeListener
{
    final NearBusinessAddressActivity activity;
    
    MapStatusListener(NearBusinessAddressActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onMapStatusChangeStart(MapStatus status)
    {
    }
    
    @Override
    public void onMapStatusChange(MapStatus status)
    {
    }
    
    @Override
    public void onMapStatusChangeFinish(MapStatus status)
    {
        NearBusinessAddressActivity.mapCenter.setLatitude(status.target.latitude);
        NearBusinessAddressActivity.mapCenter.setLongitude(status.target.longitude);
        // userLocation must be recomputed before requestShops, which reads it for the query
        // coordinates and sends nothing while it is null.
        NearBusinessAddressActivity.userLocation = AppUtils.offsetLocation(NearBusinessAddressActivity.mapCenter);
        activity.requestShops();
    }
}
