package com.lanterel.activity.index.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.AutoListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The Wi-Fi networks bound to the seller's shops (opened from MyEshop), a page at a time
 * ("wifi_list"). A seller who has a seller password must log in with it first ("seller_status",
 * "seller_login"). The title button opens EShopBindWifi to bind another network.
 */
public class BoundWifiList extends BaseActivity {
	AutoListView listView;
	/** One row per network, its SSID under the key "wifi". */
	ArrayList<Map<String, String>> wifiList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter;
	private View sellerLoginLayout;
	private EditText sellerPasswordEdit;
	/**
	 * Number of the next page to request; loadWifiList sends it and then advances it.
	 */
	int page = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_wifi_list);
		((TextView) findViewById(R.id.title_name)).setText(R.string.bound_wifi);
		sellerLoginLayout = findViewById(R.id.seller_login_layout);
		sellerPasswordEdit = (EditText) findViewById(R.id.seller_password);
		listView = (AutoListView) findViewById(R.id.bound_wifi_list);
		adapter = new SimpleAdapter(this, wifiList, R.layout.item_bound_wifi,
				new String[] { "wifi" }, new int[] { R.id.ssid });
		listView.setAdapter(adapter);
		// The list is given the same page size that loadWifiList sends to the server.
		listView.setPageSize(pageSize);
		listView.setOnLoadListener(new BoundWifiLoadListener(this));
		// Nothing is loaded here; the list waits for the seller_status reply.
		HttpUtil.callApi(this, true, new SellerStatusCallback(this), "seller_status");
	}

	/**
	 * Shows the seller login in place of the list, or hides it and loads the list from its first
	 * page.
	 */
	final void showSellerLogin(boolean show) {
		sellerLoginLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		listView.setVisibility(show ? View.GONE : View.VISIBLE);
		// Emptying the rows and resetting page before loading keeps a repeated login from
		// appending to the old list.
		if (!show) {
			wifiList.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			loadWifiList();
		}
	}

	final void loadWifiList() {
		// page++ sends the current page and then increments it: the first call asks for page 1
		// with size 10, the next for page 2.
		HttpUtil.callApi(this, false, new BoundWifiLoadCallback(this), "wifi_list",
				page++ + "", pageSize + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.title_bind_wifi:
			startActivity(new Intent(this, EShopBindWifi.class));
			break;
		case R.id.seller_login:
			HttpUtil.callApi(this, true, new SellerLoginCallback(this), "seller_login",
					sellerPasswordEdit.getText().toString());
			break;
		}
	}
}
