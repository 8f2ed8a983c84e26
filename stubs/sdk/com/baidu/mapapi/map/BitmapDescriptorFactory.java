// Stand-in for the Baidu map SDK: a plain view and a map model that keeps what the app puts on it.
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's image factory: makes a {@link BitmapDescriptor} for a drawable.
 */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
