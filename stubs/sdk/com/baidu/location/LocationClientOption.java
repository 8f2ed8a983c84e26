// Stand-in for the Baidu location SDK: fixes come from a setting, not GPS.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client options: keeps what the app sets (GPS on,
 * coordinate type, scan span). The stand-in client reports one fix per start whatever the span.
 */
public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
