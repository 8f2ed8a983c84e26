/*
 * Chrome client for MyEshop's web view that passes load progress to ProgressWebView and answers
 * page file inputs with an image picker. All three openFileChooser overloads funnel into the
 * two-argument one. That overload stores the upload callback in activity.filePathCallback and then
 * starts a chooser under request code 3.
 */
package com.lanterel.activity.money.business;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanterel.activity.index.ProgressWebView;

class FileChooserChromeClient extends WebChromeClient {
	final MyEshop activity;

	FileChooserChromeClient(MyEshop activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		((ProgressWebView) view).updateProgress(view, progress);
		super.onProgressChanged(view, progress);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void openFileChooser(ValueCallback uploadMsg) {
		openFileChooser(uploadMsg, "");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		activity.filePathCallback = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"),
				3);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void openFileChooser(ValueCallback uploadMsg, String acceptType,
			String capture) {
		openFileChooser(uploadMsg, acceptType);
	}
};
