// Stand-in for the Baidu map SDK: a plain view and a map model that keeps what the app puts on it.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's start-up call. There is no native map engine here; it keeps
 * the application context and whether the SDK was started.
 */
public class SDKInitializer {
	public static Context context;
	public static boolean initialized;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
		initialized = true;
	}
}
