// Stand-in for the Baidu location SDK: fixes come from a setting, not GPS.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: a latitude, a longitude and an accuracy radius in
 * metres. The three-argument form takes the longitude first, then the latitude, as the app's
 * caller implies ({@code new BDLocation(114.5874, 22.5874, 0)} is a point near Shenzhen).
 */
public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;

	public BDLocation() {
	}

	public BDLocation(double longitude, double latitude, float radius) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}
}
