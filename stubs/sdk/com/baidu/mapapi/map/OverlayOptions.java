// Stand-in for the Baidu map SDK: a plain view and a map model that keeps what the app puts on it.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's description of something to put on the map; the app only
 * puts markers ({@link MarkerOptions}), which {@link BaiduMap#addOverlay} turns into a
 * {@link Marker}.
 */
public abstract class OverlayOptions {
	abstract Marker newOverlay();
}
