/*
 * Exchanges a WeChat authorization code for a response off the main thread. onPreExecute shows a
 * loading dialog, and doInBackground reads the body from wechatTokenUrl with the code appended.
 * onPostExecute dismisses the dialog, clears AppState.wechatCode, and either passes the text to
 * externalLogin or shows the exception in a toast.
 */
package com.lanterel.activity.login;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanterel.activity.net.LoadingDialog;
import com.lanterel.common.AppState;

import common.util.io.stream.StreamUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 获取微信登陆后的操作
 * 
 */
class WechatLoginTask extends AsyncTask<Void, Void, Object> {
	final LoginActivity activity;
	LoadingDialog progressDialog;
	private final String code;

	WechatLoginTask(LoginActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	/** 异步获取微信用户信息 */
	protected Object fetchData(Void... params) {
		Object data = null;
		try {
			// Any failure here, from building the URL to reading the body, is returned as the
			// exception instead of text.
			URL open = new URL(activity.wechatTokenUrl + code);
			URLConnection uc = open.openConnection();
			uc.setConnectTimeout(5000);
			uc.connect();
			InputStream is = uc.getInputStream();
			String content = StreamUtil.readString(is);
			data = content;
			is.close();
		} catch (Exception e) {
			data = e;
		}
		return data;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// progressDialog is created in onPreExecute, which AsyncTask runs before this method.
		progressDialog.dismiss();
		AppState.wechatCode = null;
		if (result instanceof String) {
			activity.externalLogin("wechat", (String) result);
		} else if (result instanceof Exception) {
			Toast.makeText(activity, "Exception"+result.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.show();
	}
}
