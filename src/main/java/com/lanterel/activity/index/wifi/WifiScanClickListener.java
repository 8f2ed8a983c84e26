package com.lanterel.activity.index.wifi;

import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.index.wifi.constants.PortalSsidFilter;
import com.lanterel.activity.model.ShopWifi;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.WifiPasswordDialog;

/**
 * Tap on a network of the Wi-Fi tab. A shop network whose password the shop shared, an open or
 * portal network, and a network the device has saved are joined at once; for any other the
 * password is asked for first. The open/secured split is the one WifiScanAdapter shows.
 */
class WifiScanClickListener implements AdapterView.OnItemClickListener {

	final WifiFragment fragment;
	private PortalSsidFilter ssidFilter = new PortalSsidFilter();

	WifiScanClickListener(WifiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScanResult result = (ScanResult) parent.getItemAtPosition(position);
		// The lookup uses the lowercased SSID, so shopMap must be keyed by lowercased SSIDs or no
		// shop network will match.
		ShopWifi shopWifi = fragment.shopMap.get(result.SSID.toLowerCase());
		PasswordInputCallback callback = new WifiConnectCallback(fragment, result);
		// A password the shop shared wins over every other check, even for an open or already
		// saved network.
		if (shopWifi != null && !TextUtils.isEmpty(shopWifi.password)) {
			callback.onInput(shopWifi.password);
		} else if (ssidFilter.isLykSsid(result.SSID)
				|| (!result.capabilities.contains("WPA") && !result.capabilities.contains("WEP"))
				|| WifiConnector.getInstance(fragment.wifiManager).findConfiguration(result) != null) {
			// A null password means no key is typed here: the network is open, a portal, or
			// already has a saved configuration.
			callback.onInput(null);
		} else {
			// Only a WPA or WEP network with no shop password and no saved configuration gets this
			// far.
			WifiPasswordDialog dialog = new WifiPasswordDialog(fragment.getActivity());
			dialog.setTitle(result.SSID);
			dialog.setMessage(fragment.getString(R.string.wifi_input_password));
			dialog.setPasswordEnabled(true);
			dialog.setOkListener(new WifiPasswordOkListener(dialog, callback));
			dialog.show();
		}
	}
}
