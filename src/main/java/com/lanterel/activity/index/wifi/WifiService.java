package com.lanterel.activity.index.wifi;

import android.content.Intent;
import android.net.Uri;

import com.lanterel.activity.index.IndexActivity;

/**
 * Opens a Wi-Fi portal's page: BrowserHandler passes it the page's URL, which is shown in the
 * browser.
 */
class WifiService {

	void startBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The browser is started from the application context, not from an Activity, and Android
		// refuses such a start without NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IndexActivity.getAppContext().startActivity(intent);
	}
}
