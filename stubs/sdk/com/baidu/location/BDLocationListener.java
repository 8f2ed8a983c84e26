// Stand-in for the Baidu location SDK: fixes come from a setting, not GPS.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener: {@link LocationClient} hands each fix to
 * {@link #onReceiveLocation}; {@link #onReceivePoi} is part of the interface the app implements.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
