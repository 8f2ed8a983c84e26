/*
 * Handles a tap on a shop's map popup: opens that shop through AppUtils.openEshop, then hides the
 * popup, reaching the map through the activity held by the MarkerClickListener that built it.
 */
package com.lanterel.activity.shopping.nearby;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.util.AppUtils;

/**
 * Info window click event listener
 */
class InfoWindowClickListener implements OnInfoWindowClickListener
{
    
    final MarkerClickListener markerListener;
    
    private final EShop shop;
    
    InfoWindowClickListener(MarkerClickListener markerClickListener, EShop shop)
    {
        this.markerListener = markerClickListener;
        this.shop = shop;
    }
    
    @Override
    public void onInfoWindowClick()
    {
        AppUtils.openEshop(markerListener.activity, shop.shopId);
        markerListener.activity.baiduMap.hideInfoWindow();
    }
    
}
