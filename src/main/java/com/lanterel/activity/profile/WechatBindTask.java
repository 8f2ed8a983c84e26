/*
 * download returns either the response body or the caught exception, and onPostExecute branches on
 * that type: a string is bound as a wechat account, and an exception is shown in a toast.
 * onPreExecute creates the loading dialog that onPostExecute dismisses, so it must run first, as
 * AsyncTask.execute ensures.
 */
package com.lanterel.activity.profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanterel.activity.net.LoadingDialog;
import com.lanterel.common.AppState;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import common.util.io.stream.StreamUtil;

/**
 * Fetches the WeChat token response from wechatTokenUrl plus the given code off the main thread,
 * then binds with it.
 */
class WechatBindTask extends AsyncTask<Void, Void, Object> {
	LoadingDialog progressDialog;
	final UserBindExternal activity;
	private final String code;

	WechatBindTask(UserBindExternal activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	protected Object download(Void... params) {
		try {
			// The code is appended straight onto wechatTokenUrl, so that URL must already end
			// where the code belongs.
			URL url = new URL(activity.wechatTokenUrl + code);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			conn.connect();
			InputStream in = conn.getInputStream();
			String result = StreamUtil.readString(in);
			in.close();
			return result;
		} catch (Exception e) {
			// Returning the exception lets the UI thread report it, since toasts cannot be shown
			// from here.
			return e;
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// pendingAuth is cleared whatever the outcome.
		AppState.pendingAuth = null;
		if (result instanceof String) {
			activity.bindExternal("wechat", (String) result);
		} else if (result instanceof Exception) {
			Toast.makeText(activity, "Exception" + result.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
	}
}
