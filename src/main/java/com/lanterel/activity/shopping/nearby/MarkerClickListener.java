/*
 * Shows a popup with a shop's name above a tapped map marker. The shop comes from the Bundle that
 * showShops attached under the key eshop, and a tap on the popup goes to InfoWindowClickListener.
 */
package com.lanterel.activity.shopping.nearby;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.lanterel.activity.model.EShop;
import com.cytadex.woxiang.R;

class MarkerClickListener implements OnMarkerClickListener
{
    
    final NearBusinessAddressActivity activity;
    
    /**
     * One view, inflated once, is reused for every popup, so showing a new popup overwrites the
     * text of the previous one.
     */
    View infoView;
    
    TextView infoTextView;
    
    MarkerClickListener(NearBusinessAddressActivity activity)
    {
        this.activity = activity;
        infoView = View.inflate(activity, R.layout.map_mark_info_window, null);
        infoTextView = (TextView)infoView.findViewById(R.id.info_window);
    }
    
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        EShop shop = marker.getExtraInfo().getParcelable("eshop");
        infoTextView.setText(shop.name);
        
        InfoWindowClickListener infoClick = new InfoWindowClickListener(this, shop);
        activity.infoWindow = new InfoWindow(infoView, marker.getPosition(), infoClick);
        activity.baiduMap.showInfoWindow(activity.infoWindow);
        // Returning true marks the click as handled by this listener.
        return true;
    }
    
}
