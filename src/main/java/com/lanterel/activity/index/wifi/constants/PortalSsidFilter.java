package com.lanterel.activity.index.wifi.constants;

/**
 * Tells the portal networks ("LYK" hotspots) apart by their SSID prefix: WifiScanAdapter shows
 * them as open networks, and WifiScanThread leaves them out of the shop search.
 */
public class PortalSsidFilter {
	public static String ssidPrefix = "LYK";

	public boolean isLykSsid(String ssid) {
		// The match is case-sensitive ("lyk…" is not a portal), and a null SSID throws. ssidPrefix
		// is static, so changing it affects every filter.
		return ssid.startsWith(ssidPrefix);
	}
}
