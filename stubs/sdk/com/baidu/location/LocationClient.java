// Stand-in for the Baidu location SDK: fixes come from a setting, not GPS.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client. There is no GPS here: after {@link #start()} it
 * reports a fix to the registered listeners, posted on the main looper, and again every scan span
 * of the option set (none when the span is 0) until {@link #stop()}. The fix is the point of the
 * system properties {@code woxiang.lat} / {@code woxiang.lng}, by default a point in Shenzhen
 * (22.5431, 114.0579).
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	/** Counts starts and stops, so that a fix of an earlier start is not delivered after a stop. */
	private int run;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		final int thisRun = ++run;
		handler.post(new Runnable() {
			public void run() {
				if (thisRun != run)
					return;
				BDLocation location = new BDLocation();
				location.setLatitude(Double.parseDouble(System.getProperty("woxiang.lat", "22.5431")));
				location.setLongitude(Double.parseDouble(System.getProperty("woxiang.lng", "114.0579")));
				// A copy, since a listener may stop the client or register another listener.
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(location);
				if (thisRun == run && option.scanSpan > 0)
					handler.postDelayed(this, option.scanSpan);
			}
		});
	}

	public void stop() {
		if (started)
			run++;
		started = false;
	}
}
