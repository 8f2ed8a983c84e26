// Stand-in for the Baidu map SDK: a plain view and a map model that keeps what the app puts on it.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker on the map, made from {@link MarkerOptions} (which it
 * keeps: position, icon, stacking order, extra data, anchor).
 */
public class Marker {
	final MarkerOptions options;
	private boolean draggable;

	Marker(MarkerOptions options) {
		this.options = options;
		draggable = options.draggable;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public Bundle getExtraInfo() {
		return options.extraInfo;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}
}
