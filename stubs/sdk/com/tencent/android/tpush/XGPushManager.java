// Stand-in for the Tencent XG push SDK: registration is recorded; pushes come only by calling the app's receiver.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Tencent XG push SDK's registration calls. There is no push server here: each
 * call is recorded in the static fields (registered or not, the account the device is bound to);
 * nothing else happens.
 */
public class XGPushManager {
	public static boolean registered;
	/** The account of the last registration, or null for a registration without one. */
	public static String account;

	public static void registerPush(Context context) {
		registerPush(context, null);
	}

	/**
	 * No onRegisterResult follows, unlike the XG SDK.
	 */
	public static void registerPush(Context context, String account) {
		registered = true;
		XGPushManager.account = account;
	}

	public static void unregisterPush(Context context) {
		registered = false;
		account = null;
	}
}
