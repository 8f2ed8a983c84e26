// Stand-in for the Baidu map SDK: a plain view and a map model that keeps what the app puts on it.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's info window: a view shown at a point of the map; a click on
 * the view calls its {@link OnInfoWindowClickListener} (see {@link BaiduMap#showInfoWindow}).
 */
public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final View view;
	final LatLng position;
	final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
		this.view = view;
		this.position = position;
		this.listener = listener;
	}

	/** The view the window shows (a test's hook: a tap on it is a tap on the window). */
	public View getView() {
		return view;
	}
}
