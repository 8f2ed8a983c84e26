/*
 * Receives the app's update broadcasts and ignores any whose broadcast_token differs from the
 * handler's random token. download_action starts an APK download. download_complete installs the
 * file named by the APP_NAME setting.
 */
package com.lanterel.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {

	final PushNotificationHandler pushHandler;
	
	DownloadReceiver(PushNotificationHandler pushHandler) {
		this.pushHandler = pushHandler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!pushHandler.broadcastToken.equals(intent.getStringExtra("broadcast_token")))
			return;
		if (intent.getAction().equals("download_action")) {
			ApkDownloadTask downloadTask = new ApkDownloadTask(pushHandler);
			downloadTask.execute(intent.getStringExtra("url"));
		} else if (intent.getAction().equals("download_complete")) {
			pushHandler.installApk((String) pushHandler.settings.get("APP_NAME"));
		}
	}
}
