/*
 * Map screen of shops near a point. onCreate sets up the map and a location client, seeds the
 * static mapCenter from IndexActivity.currentLocation, derives userLocation with
 * AppUtils.offsetLocation, and requests nearby shops. Results reach showShops through
 * NearbyShopCallback, which redraws one marker per shop. The other listeners in this package share
 * the package-visible baiduMap, infoWindow and locationClient fields, and MapStatusListener
 * fetches again after every pan. mapCenter and userLocation are static, so each new instance
 * overwrites them.
 */
package com.lanterel.activity.shopping.nearby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

public class NearBusinessAddressActivity extends BaseActivity
{
    /**
     * Shop marker image, loaded in onCreate before the first request and therefore before
     * showShops can run.
     */
    private BitmapDescriptor markerIcon;
    
    BaiduMap baiduMap;
    
    private BitmapDescriptor locationIcon;
    
    /**
     * 地图中心定点所对应的位置
     */
    public static BDLocation mapCenter;
    
    /**
     * 由地图中心位置转换得到的位置，用于请求附近商家
     */
    public static BDLocation userLocation;
    
    /**
     * Stays 1 because nothing in this class changes it, so each request asks for the first page of
     * up to 100 shops.
     */
    private int pageNo = 1;
    
    private int pageSize = 100;
    
    /**
     * The popup currently on screen, assigned by MarkerClickListener each time a marker is tapped.
     */
    InfoWindow infoWindow;
    
    /**
     * 定位SDK的核心类
     */
    LocationClient locationClient;
    
    /**
     * 获取定位信息的监听器
     */
    public MyLocationListener locationListener = new MapCenterLocationListener(this, this);
    
    private void attachMapListeners()
    {
        // Attaches the pan and marker-click listeners. It runs after
        // the first request, so the camera move caused by the first location fix still triggers a
        // second fetch.
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }
    
    /**
     * 显示商家
     */
    void showShops(ArrayList list)
    {
        // Clearing every overlay first makes each result replace the markers from the previous
        // fetch instead of adding to them.
        baiduMap.clear();
        for (int i = 0; i < list.size(); i++)
        {
            double latitude = ((EShop)list.get(i)).latitude;
            double longitude = ((EShop)list.get(i)).longitude;
            // A zero in either coordinate counts as no position, and that shop is skipped; a shop
            // at latitude 0 and longitude 116.4 gets no marker.
            if (latitude == 0 || longitude == 0)
            {
                continue;
            }
            LatLng position = new LatLng(latitude, longitude);
            
            Bundle extraInfo = new Bundle();
            // MarkerClickListener reads the shop back under this same key, so the two keys must
            // match.
            extraInfo.putParcelable("eshop", (EShop)list.get(i));
            // An anchor of 0.5, 0.5 centres the icon on the shop's point instead of placing one
            // corner on it.
            OverlayOptions markerOptions = new MarkerOptions().position(position).icon(markerIcon).zIndex(9).draggable(false).extraInfo(extraInfo).anchor(0.5f, 0.5f);
            baiduMap.addOverlay(markerOptions);
        }
    }
    
    private void loadCid()
    {
        // Only a non-empty saved cid overwrites AppState.cid; an absent or empty value keeps
        // whatever is there already, which may be null.
        SharedPreferences sp_userSettings = getSharedPreferences("mSP", MODE_PRIVATE);
        String cidValue = sp_userSettings.getString("cid", "");
        if (cidValue.length() > 0)
        {
            AppState.cid = cidValue;
        }
    }
    
    /**
     * 请求数据
     */
    final void requestShops()
    {
        NearbyShopCallback callback = new NearbyShopCallback(this);
        loadCid();
        // Without a location or a cid, no request is sent and nothing is shown to the user.
        if (userLocation != null && AppState.cid != null)
        {
            // Page and size are sent as strings, and the point sent is the offset userLocation,
            // not the raw map centre; the other values are fixed.
            HttpUtil.callApi(this, false, callback, "eshop_geo", AppState.cid, "geo", "0.05", pageNo + "", pageSize + "", "0", userLocation.getLatitude() + "", userLocation.getLongitude()
                    + "");
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.start_position:
                // Restarting the client leads MapCenterLocationListener to pan to the new fix,
                // which fires MapStatusListener and a fresh fetch.
                locationClient.start();
                break;
            case R.id.more_business:
                startActivity(new Intent(this, ShopActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK must be initialised before setContentView inflates the layout that
        // contains the MapView.
        SDKInitializer.initialize(this.getApplicationContext());
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.logo_address_map);
        setContentView(R.layout.activity_near_business);
        MapView mapView = (MapView)findViewById(R.id.baidu_map);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);// 定位的当前位置
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();// 定位到当前位置
        TextView mTitle = (TextView)findViewById(R.id.title_name);
        mTitle.setText(R.string.near_business_address);
        TextView addressText = (TextView)findViewById(R.id.user_addr);
        if (null != IndexActivity.address)
        {
            addressText.setText(IndexActivity.address);
        }
        
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(LocationMode.NORMAL, true, locationIcon));
        
        mapCenter = new BDLocation();
        // IndexActivity.currentLocation must already be set; if it is null, this line throws and
        // the screen fails to open.
        mapCenter.setLatitude(IndexActivity.currentLocation.getLatitude());
        mapCenter.setLongitude(IndexActivity.currentLocation.getLongitude());
        
        userLocation = AppUtils.offsetLocation(mapCenter);
        requestShops();
        attachMapListeners();
    }
    
    @Override
    protected void onResume()
    {
        
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        
        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        // The client may still be waiting for a fix (or restarted by the locate button), and the
        // map view holds the map; both end with the screen.
        locationClient.stop();
        ((MapView)findViewById(R.id.baidu_map)).onDestroy();
        super.onDestroy();
    }
    
}
