package com.lanterel.activity.detail;

import android.os.AsyncTask;

import com.lanterel.common.AppSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the update APK of an update_android push into AppSession.downloadDir, shows the
 * progress in the update notification and, when done, the "tap to install" notification. The file
 * name and path go into the handler's settings (APP_NAME, APK_PATH) for installApk.
 */
class ApkDownloadTask extends AsyncTask<String, Integer, String> {

	final PushNotificationHandler pushHandler;

	ApkDownloadTask(PushNotificationHandler pushHandler) {
		this.pushHandler = pushHandler;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			URL url = new URL(urls[0]);
			String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = "update.apk";
			}
			File dir = new File(AppSession.downloadDir);
			dir.mkdirs();
			File file = new File(dir, name);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.addRequestProperty("User-Agent", "Mozilla/1.0 woxiang android");
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			long count = 0;
			int last = -1;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (total > 0) {
					int percent = (int) (count * 100 / total);
					if (percent != last) {
						last = percent;
						publishProgress(percent);
					}
				}
			}
			out.close();
			in.close();
			pushHandler.settings.put("APP_NAME", name);
			pushHandler.settings.put("APK_PATH", file.getAbsolutePath());
			return name;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		pushHandler.showDownloadNotification(values[0], "download_action");
	}

	@Override
	protected void onPostExecute(String name) {
		if (name != null) {
			pushHandler.showDownloadNotification(100, "download_complete");
		}
	}
}
