// Stand-in for the Tencent XG push SDK: registration is recorded; pushes come only by calling the app's receiver.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Tencent XG push SDK's background service, which the app starts. With no push
 * server to hold a connection to, a start does nothing and it stops again; pushes reach the app
 * solely by calling (or broadcasting to) its XGPushBaseReceiver.
 */
public class XGPushService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
