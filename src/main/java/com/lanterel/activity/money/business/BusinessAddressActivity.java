/*
 * Shows a shop's name, address and phone on a screen with a Baidu map. It initialises the map SDK,
 * inflates the layout and then loads the map asynchronously through an AddressMapLoader. The shop,
 * map, marker and location client fields are shared with that loader and with
 * BusinessAddressLocationListener, which pans the map while followLocation is set. showShopInfo
 * needs shop to be set first. The back button finishes the screen, and either mobile view dials
 * shop.mobile.
 */
package com.lanterel.activity.money.business;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

public class BusinessAddressActivity extends BaseActivity
{

	EShop shop;
	LocationClient locationClient;
	/**
	 * Built once per activity with this activity passed twice: once as the base listener's
	 * activity and once as the address activity whose map it moves.
	 */
	public AddressLocationListener locationListener = new BusinessAddressLocationListener(this, this);
	boolean followLocation;
	BaiduMap baiduMap;
	BitmapDescriptor marker;

	final void showShopInfo()
	{

		TextView businessName = (TextView) findViewById(R.id.business_adress_business_name);
		businessName.setText(shop.name);
		TextView addr = (TextView) findViewById(R.id.business_adress_detailed);
		addr.setText(shop.addr);
		TextView mobile = (TextView) findViewById(R.id.business_adress_mobile);
		mobile.setText(shop.mobile);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.business_adress_mobile:
		case R.id.money_business_mobile:
			AppUtils.callPhone(this, shop.mobile);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialised before setContentView, because the layout holds map
		// views that need it ready.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.activity_business_address);
		HttpUtil.callAsync(null, new AddressMapLoader(this));

	}

	@Override
	protected void onDestroy()
	{
		// Stops the 1000 ms scan when the screen goes before a fix has stopped it.
		if (locationClient != null)
			locationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		super.onResume();
	}
}
