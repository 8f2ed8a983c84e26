package com.lanterel.activity.index.wifi;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.model.ShopWifi;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

/**
 * Binds a Wi-Fi network to one of the seller's shops. Pull to refresh scans the networks around
 * and asks the server which of them it knows ("wifi_search"). Only the connected network can be
 * bound: an unknown one is first shared with its password ("wifi_share"), then a shop is picked
 * from the seller's shops ("seller_eshop_list") and bound ("wifi_bind").
 */
public class EShopBindWifi extends BaseActivity {
	WifiManager wifiManager;
	Handler handler = new WifiMessageHandler(this);
	/** The scanned networks, each replaced by the server's record when it has one. */
	ArrayList<ShopWifi> wifiList = new ArrayList<ShopWifi>();
	/** The seller's shops, loaded once and reused by later popups. */
	ArrayList<EShop> eshopList = new ArrayList<EShop>();
	WifiListAdapter adapter;
	PullToRefreshListView listView;
	OnRefreshListener refreshListener = new RefreshListener(this);
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_bind_wifi);
		((TextView) findViewById(R.id.title_name)).setText(R.string.bind_wifi);
		// The application context is used so the Wi-Fi service does not keep a reference to this
		// activity.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		listView = (PullToRefreshListView) findViewById(R.id.wifi_list);
		adapter = new WifiListAdapter(this, R.layout.item_wifi_bind, wifiList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new WifiItemClickListener(this));
		// Calling the refresh listener directly makes the first scan run as if the user had
		// pulled.
		refreshListener.onRefresh(listView);
	}

	/**
	 * Starts a scan and hands the networks to WifiScanThread; with Wi-Fi off it only says so.
	 */
	final void checkWifiAndScan() {
		// The refresh listener has just emptied wifiList.
		adapter.notifyDataSetChanged();
		// With Wi-Fi off no scan thread runs, so the refresh spinner must be stopped here.
		if (!wifiManager.isWifiEnabled()) {
			Toast.makeText(this, R.string.wifi_not_enabled, Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
			return;
		}
		// startScan returns at once; WifiScanThread collects the networks off the main thread.
		wifiManager.startScan();
		new WifiScanThread(this).start();
	}

	/**
	 * Collects the connected network's details with the password typed for it, for "wifi_share".
	 */
	final void collectWifiInfo(String password) {
		// Collection runs on its own thread, not the main thread.
		new Thread(new WifiInfoCollector(this, password)).start();
	}

	/**
	 * ShopListCallback carries wifiId so the chosen shop can be bound to that network.
	 */
	final void loadEshopList(String wifiId) {
		HttpUtil.callApi(this, true, new ShopListCallback(this, wifiId), "seller_eshop_list");
	}

	/**
	 * Shows the shops to bind the network wifiId to.
	 */
	final void showShopPopup(String wifiId, ArrayList<EShop> shops) {
		View popupView = View.inflate(this, R.layout.popup_wifi_shop, null);
		ListView shopListView = (ListView) popupView.findViewById(R.id.shop_list);
		shopListView.setAdapter(new ShopListAdapter(this, R.layout.item_wifi_shop, shops));
		// Every shop row binds to the same wifiId given here.
		shopListView.setOnItemClickListener(new ShopClickListener(this, wifiId));
		// Focusable is true so the popup takes key events such as Back; each call replaces
		// popupWindow with a new window.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a tap outside or Back close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	final void bindWifi(String shopId, String wifiId) {
		HttpUtil.callApi(this, true, new BindResultCallback(this), "wifi_bind", shopId, wifiId);
	}
}
