/*
 * Shows Wi-Fi scan results as list rows, each with its SSID and a signal icon from an open or a
 * secured set. When shopMap holds a ShopWifi for the row's SSID, the row also shows the shop's
 * name and coupon and packet markers. Rows are recycled through WifiItemHolder tags. Each shop
 * layout shares one OpenShopClickListener, which reads the EShop back from the layout's tag.
 */
package com.lanterel.activity.index.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.index.wifi.constants.PortalSsidFilter;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.model.ShopWifi;
import com.cytadex.woxiang.R;

import java.util.HashMap;
import java.util.List;

public class WifiScanAdapter extends ArrayAdapter {
	/**
	 * Decides which SSIDs count as portal networks and so always start with the open icon set.
	 */
	private PortalSsidFilter ssidFilter = new PortalSsidFilter();
	/** 未加密，白色 */
	int[] openSignalIcons = { 
		R.drawable.small_wifi_signal_0,
		R.drawable.small_wifi_signal_1,
		R.drawable.small_wifi_signal_2,
		R.drawable.small_wifi_signal_3,
		R.drawable.small_wifi_signal_4 
	};

	/** 加密，蓝色 */
	int[] securedSignalIcons = {
		R.drawable.bg_wifi_singal_p_00,
		R.drawable.bg_wifi_singal_p_01,
		R.drawable.bg_wifi_singal_p_02,
		R.drawable.bg_wifi_singal_p_03,
		R.drawable.bg_wifi_singal_p_04
	};

	private int layoutId;
	private LayoutInflater inflater;
	private CharSequence title;

	/**
	 * Keys are lower-case SSIDs and values are ShopWifi entries, matching the lookup in getView.
	 */
	HashMap shopMap;
	WifiFragment fragment;
	WifiManager wifiManager;

	public WifiScanAdapter(WifiFragment fragment, int itemLayoutId, List data, WifiManager wifiManager, String title, HashMap shopMap) {
		super(fragment.getActivity(), itemLayoutId, data);

		layoutId = itemLayoutId;
		inflater = LayoutInflater.from(fragment.getActivity());
		this.wifiManager = wifiManager;

		this.title = title;
		this.shopMap = shopMap;

		this.fragment = fragment;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		WifiItemHolder holder;

		// A new row looks up its views once and stores them in a holder tag; a recycled row reuses
		// that holder.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);

			holder = new WifiItemHolder(this);
			convertView.setTag(holder);

			holder.ssidText = (TextView) convertView.findViewById(R.id.ssid);
			holder.shopNameText = (TextView) convertView.findViewById(R.id.shop_name);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.level);
			holder.shopIcon = (ImageView) convertView.findViewById(R.id.shop);
			holder.shopWifiLayout = convertView.findViewById(R.id.shop_wifi_layout);
			holder.couponView = convertView.findViewById(R.id.shop_coupon);
			holder.packetView = convertView.findViewById(R.id.shop_packet);
		} else {
			holder = (WifiItemHolder) convertView.getTag();
		}

		holder.ssidText.setText(((ScanResult) getItem(pos)).SSID);

		boolean isPortal = ssidFilter.isLykSsid(((ScanResult) getItem(pos)).SSID);
		// calculateSignalLevel(level, 5) returns 0 to 4, one index per icon in each five-entry
		// array. A non-portal network counts as secured when its capabilities mention WPA or WEP.
		if (isPortal || (!((ScanResult) getItem(pos)).capabilities.contains("WPA") && !((ScanResult) getItem(pos)).capabilities.contains("WEP"))) {
			// 未加密
			holder.levelIcon.setImageResource(openSignalIcons[WifiManager.calculateSignalLevel(((ScanResult) getItem(pos)).level, 5)]);
		} else {
			holder.levelIcon.setImageResource(securedSignalIcons[WifiManager.calculateSignalLevel(((ScanResult) getItem(pos)).level, 5)]);
		}

		// The SSID is lower-cased here, so entries stored under mixed-case keys are never found.
		ShopWifi shopWifi = (ShopWifi) shopMap.get(((ScanResult) getItem(pos)).SSID.toLowerCase());

		// Each branch resets the text and visibility of every shop view, because a recycled row
		// still shows the previous row's values.
		if (shopWifi == null) {
			holder.shopWifiLayout.setVisibility(View.GONE);
			holder.shopNameText.setText("");

			holder.couponView.setVisibility(View.GONE);
			holder.packetView.setVisibility(View.GONE);
		} else {
			// A known shop replaces the icon chosen above: an empty stored password gives the
			// secured set, and a non-empty one gives the open set.
			if (TextUtils.isEmpty(shopWifi.password)) {
				// 加密
				holder.levelIcon.setImageResource(securedSignalIcons[WifiManager.calculateSignalLevel(((ScanResult) getItem(pos)).level, 5)]);
			} else {
				holder.levelIcon.setImageResource(openSignalIcons[WifiManager.calculateSignalLevel(((ScanResult) getItem(pos)).level, 5)]);
			}

			EShop eshop = shopWifi.eshop;
			if (eshop != null) {
				holder.shopWifiLayout.setVisibility(View.VISIBLE);

				// OpenShopClickListener reads this tag on click to know which shop to open.
				holder.shopWifiLayout.setTag(eshop);
				holder.shopWifiLayout.setOnClickListener(shopClickListener);

				holder.shopNameText.setText(eshop.name);
				// The coupon marker shows only for a non-empty coupon list; the packet marker
				// shows only when a packet exists and its remaining count is not zero.
				holder.couponView.setVisibility(eshop.coupons == null || eshop.coupons.size() == 0 ? View.GONE : View.VISIBLE);
				holder.packetView.setVisibility(eshop.packet == null || eshop.packet.remaining == 0 ? View.GONE : View.VISIBLE);
			} else {
				holder.shopWifiLayout.setVisibility(View.GONE);
				holder.shopNameText.setText("");
				holder.couponView.setVisibility(View.GONE);
				holder.packetView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * One listener serves every row, since the shop to open comes from the clicked view's tag
	 * rather than from the listener.
	 */
	private View.OnClickListener shopClickListener = new OpenShopClickListener(this);
}
