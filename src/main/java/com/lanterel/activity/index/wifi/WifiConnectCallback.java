package com.lanterel.activity.index.wifi;

import android.net.wifi.ScanResult;

/**
 * Joins the tapped network with the password given (null for none).
 */
class WifiConnectCallback implements PasswordInputCallback {

	final WifiFragment fragment;
	private final ScanResult result;

	WifiConnectCallback(WifiFragment fragment, ScanResult result) {
		super();
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void onInput(String password) {
		fragment.connect(result, password);
	}
}
