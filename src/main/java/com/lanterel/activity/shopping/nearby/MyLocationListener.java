/*
 * Receives a location fix, shows it as the user's own position on the activity's map, and stops
 * the location client so that each start yields one fix.
 */
package com.lanterel.activity.shopping.nearby;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 实现定位的监听器
 */
public class MyLocationListener implements BDLocationListener
{
    final NearBusinessAddressActivity activity;
    
    public MyLocationListener(NearBusinessAddressActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 接收定位信息，并显示当地地方
     */
    @Override
    public void onReceiveLocation(BDLocation location)
    {
        if (location == null)
        {
            return;
        }
        // Accuracy comes from the fix's radius, while direction is always 100 instead of being
        // read from the fix.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        activity.baiduMap.setMyLocationData(locData);
        // Stopping here makes the 1000 ms scan span set in onCreate produce a single update; the
        // locate button starts the client again.
        activity.locationClient.stop();
    }
    
    @Override
    public void onReceivePoi(BDLocation poiLocation)
    {}
}
