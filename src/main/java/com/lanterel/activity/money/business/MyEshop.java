/*
 * Hosts the shop-creation web page in a JavaScript-enabled web view and passes results from other
 * screens back into it. The user agent gets a "; wxapp 2" suffix, and FileChooserChromeClient
 * handles file picking through filePathCallback. onActivityResult acts on the request code: 48
 * calls WX_CALL with the sync token, 56 passes the "result" extra through escapeJsString, and 3
 * delivers the chosen file URI. Back moves through the web view's history before leaving the
 * screen.
 */
package com.lanterel.activity.money.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.ProgressWebView;
import com.lanterel.activity.index.wifi.BoundWifiList;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppConfig;
import com.cytadex.woxiang.R;

public class MyEshop extends BaseActivity
{
	private ProgressWebView webView;
	private String url = AppConfig.webHost + "/seller/eshop/create";
	private Handler handler = new Handler();

	private void initWebView()
	{
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getString(R.string.my_eshop));
		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new FileChooserChromeClient(this));
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		String agent = webView.getSettings().getUserAgentString();
		// The marker is appended to the default user agent rather than replacing it.
		webView.getSettings().setUserAgentString(agent + "; wxapp " + 2);
	}

	private void loadCreateUrl()
	{
		webView.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case 48:
				webView.loadUrl("javascript:WX_CALL('sync_login','" + HttpUtil.syncToken + "')");
				break;
			case 56:
				String qrcode = data.getStringExtra("result");
				webView.loadUrl("javascript:WX_CALL('qrcode','" + escapeJsString(qrcode) + "')");
				break;
			case 3:
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				// The callback is answered once and then cleared.
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
				break;
			}
		} else
		{
			switch (requestCode)
			{
			case 3:
				Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
				// A cancelled pick still answers the callback with null, because the web view
				// waits for a reply to each file request.
				filePathCallback.onReceiveValue(null);
				break;
			}
		}
	}

	/**
	 * Holds the web view's pending file request until the result for request code 3 arrives.
	 */
	ValueCallback filePathCallback;

	private static String escapeJsString(String value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
			{
				sb.append(c);
			} else
			{
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++)
				{
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	@Override
	public void onBackPressed()
	{
		if (webView.canGoBack())
		{
			webView.goBack();
		} else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.title_bind:
			Intent intent = new Intent(this, BoundWifiList.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_eshop);
		initWebView();
		loadCreateUrl();
	}
}
