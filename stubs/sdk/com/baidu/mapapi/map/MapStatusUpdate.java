// Stand-in for the Baidu map SDK: a plain view and a map model that keeps what the app puts on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's camera change: a new centre, or a whole new status; made by
 * {@link MapStatusUpdateFactory} and applied by {@link BaiduMap}.
 */
public class MapStatusUpdate {
	private final LatLng target;
	private final MapStatus status;

	MapStatusUpdate(LatLng target, MapStatus status) {
		this.target = target;
		this.status = status;
	}

	MapStatus applyTo(MapStatus current) {
		if (status == null)
			return new MapStatus(target, current.zoom);
		return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
	}
}
