package com.lanterel.activity.index.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseFragment;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.model.ShopWifi;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Wi-Fi tab of IndexActivity: the networks around, with the shop behind each network the
 * server knows ("wifi_search"). A tap connects through WifiConnector, with the password the shop
 * shared, none for an open or saved network, or one the user types. WifiConnector reports the
 * connection back through onConnected.
 */
public class WifiFragment extends BaseFragment {
	/** The fragment on screen, for WifiConnector; null when there is none. */
	public static WifiFragment instance;

	View rootView;
	PullToRefreshListView listView;
	private TextView connectionText;
	WifiManager wifiManager;
	private ArrayList<ScanResult> scanResults = new ArrayList<ScanResult>();
	/** The server's records of the scanned networks, by lower-case SSID. */
	HashMap<String, ShopWifi> shopMap = new HashMap<String, ShopWifi>();
	WifiScanAdapter adapter;
	private OnRefreshListener refreshListener = new WifiRefreshListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set here and cleared in onDestroyView, so instance is non-null only while this view
		// exists.
		instance = this;
		rootView = inflater.inflate(R.layout.fragment_wifi, container, false);
		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Called with the manager before the no-argument getInstance() below.
		WifiConnector.getInstance(wifiManager);
		connectionText = (TextView) rootView.findViewById(R.id.wifi_connection);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.wifi_list);
		adapter = new WifiScanAdapter(this, R.layout.item_wifi_scan, scanResults, wifiManager,
				getString(R.string.net), shopMap);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new WifiScanClickListener(this));
		// getSSID wraps a UTF-8 name in double quotes, which are removed before display.
		if (WifiConnector.getInstance().getConnectionState(getActivity()) == 36) {
			onConnected(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
		} else {
			connectionText.setText(R.string.wifi_not_connected);
		}
		scanWifi();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		instance = null;
		super.onDestroyView();
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	/**
	 * Shows the networks of the last scan, starts a new one, and asks the server about them.
	 */
	final void scanWifi() {
		// The list shows the results the system already has; the scan started here is only seen by
		// a later refresh.
		wifiManager.startScan();
		scanResults.clear();
		scanResults.addAll(AppUtils.filterUniqueWifi(wifiManager.getScanResults()));
		adapter.notifyDataSetChanged();
		// With no networks no request is sent, so the spinner is stopped here.
		if (scanResults.size() == 0) {
			listView.onRefreshComplete();
			return;
		}
		// Latitude and longitude, then one SSID per network, as for the shop's scan (WifiScanThread),
		// from the same fix that "wifi_share" stores.
		String[] params = new String[scanResults.size() + 2];
		// IndexActivity.currentLocation must be set before a scan with results; a null fix throws
		// NullPointerException here.
		params[0] = IndexActivity.currentLocation.getLatitude() + "";
		params[1] = IndexActivity.currentLocation.getLongitude() + "";
		// Example: three networks give five parameters: latitude, longitude, then the three SSIDs
		// in list order.
		for (int i = 0; i < scanResults.size(); i++) {
			params[i + 2] = scanResults.get(i).SSID;
		}
		// When callApi returns false, the spinner is stopped here instead of by ShopWifiCallback.
		if (!HttpUtil.callApi(getHostActivity(), false, new ShopWifiCallback(this), "wifi_search", params)) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Joins the network; a null password is for an open network or one the device has saved.
	 */
	final void connect(ScanResult result, String password) {
		// A null from connect counts as failure; otherwise the text says connecting until
		// onConnected replaces it.
		if (WifiConnector.getInstance(wifiManager).connect(result, password) == null) {
			Toast.makeText(getActivity(), R.string.wifi_connect_failed, Toast.LENGTH_SHORT).show();
		} else {
			connectionText.setText(getString(R.string.wifi_connecting, result.SSID));
		}
	}

	/**
	 * The device has joined the network ssid.
	 */
	public void onConnected(String ssid) {
		connectionText.setText(getString(R.string.wifi_connected, ssid));
	}
}
