/*
 * Sets up the shop-address map screen as a response callback. parse zooms the map to level 16.
 * When the shop from the "eshop" extra has coordinates, it also drops a fixed marker there and
 * pans to it. onSuccess then starts a location client that feeds activity.locationListener, and it
 * fills in the title and shop info. Both methods write marker, shop, baiduMap, followLocation and
 * locationClient straight into BusinessAddressActivity. AddressLocationListener draws on the
 * baiduMap that parse sets, so parse has to have run before locations arrive.
 */
package com.lanterel.activity.money.business;

import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

class AddressMapLoader implements ResponseCallback {
	final BusinessAddressActivity activity;
	
	AddressMapLoader(BusinessAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object parse(String result) {
		activity.marker = BitmapDescriptorFactory
				.fromResource(R.drawable.logo_address_map);
		activity.shop = (EShop) activity.getIntent().getParcelableExtra(
				"eshop");

		MapView mapView = (MapView) activity.findViewById(R.id.baidu_map);
		activity.baiduMap = mapView.getMap();
		activity.baiduMap.setMyLocationEnabled(true);
		MapStatus ms = new MapStatus.Builder().zoom(16).build();
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(ms));
		// A zero in either coordinate counts as no stored position, so no marker is added and
		// followLocation is set instead; e.g. (0, 121.5) takes this branch too.
		if (activity.shop.latitude == 0 || activity.shop.longitude == 0) {
			activity.followLocation = true;
		} else {
			LatLng point = AppUtils.toBaiduLatLng(
					activity.shop.latitude, activity.shop.longitude);
			MarkerOptions markerOptions = new MarkerOptions().position(point)
					.icon(activity.marker).zIndex(21).draggable(false);
			Marker shopMarker = (Marker) activity.baiduMap
					.addOverlay(markerOptions);
			shopMarker.setDraggable(false);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
			activity.baiduMap.animateMapStatus(u);
		}
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		activity.locationClient = new LocationClient(activity);
		activity.locationClient.registerLocationListener(activity.locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for fixes as Baidu latitude/longitude. The 1000 ms scan span keeps
		// requesting until AddressLocationListener stops the client.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		activity.locationClient.setLocOption(option);
		activity.locationClient.start();

		TextView title = (TextView) activity.findViewById(R.id.title_name);
		title.setText(R.string.business_address);
		activity.showShopInfo();
	}

	@Override
	public void onError(Throwable ex) {
	}
}
