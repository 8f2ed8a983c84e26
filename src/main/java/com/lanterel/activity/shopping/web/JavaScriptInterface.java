/*
 * Exposes native actions to page script through the methods marked @JavascriptInterface: login
 * state and tokens, location, clipboard, a progress dialog, sharing, and opening the login,
 * register and QR-scan screens. Login data is handed out only when the page shown is on the app's
 * own host, and that check reads the WebView's address on the UI thread.
 */
package com.lanterel.activity.shopping.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dtr.zxing.activity.CaptureActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.login.RegisterActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.profile.ProfileActivity;
import com.lanterel.activity.util.AppConfig;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.view.ShareDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class JavaScriptInterface {
	

	Activity activity;
	private final WebView webView;
	public JavaScriptInterface(Activity activity, WebView webView){
		this.activity = activity;
		this.webView = webView;
	}
	/**
	 * One dialog is created on first use and reused by every showDailogs call, so dismissDialog
	 * closes whatever message was shown last.
	 */
	private ProgressDialog progressDialog;

	@JavascriptInterface
	public String check_login(){
		return getData();
	}
	/**
	 * 点击分享按钮,弹出分享界面
	 *
	 * @param message 分享内容
	 */
	@JavascriptInterface
	public void share(String message) {
		ShareDialog share = new ShareDialog(activity, false, null, message);
		share.setCancelable(true);
		share.show();
	}
	/**
	 * 同步注册
	 */
	@JavascriptInterface
	public void sync_reg(){
		openRegister();
	}
	@JavascriptInterface
	public void scan_qrcode(){
		startScanQRCode();
	}
	/**
	 * 执行同步登录，未登录时打开登录界面并返回null
	 */
	@JavascriptInterface
	public String sync_login(){
		// When logged in, the sync token is returned at once; otherwise the login screen opens
		// under request code 48 and script gets null straight away.
		if(AppSession.LoginManager.isLoggedIn()){
			return HttpUtil.syncToken;
		}else{
			openLogin();
			return null;
		}
	}
	/**
	 * @return "isLogin,token,userId"，未登录时或页面不在应用站点(AppConfig.webHost)上时为"0"
	 */
	@JavascriptInterface
	public String getData(){
		if(AppSession.LoginManager.isLoggedIn() && isAppPage()){
			return "1,"+ HttpUtil.token + ","+HttpUtil.userId;
		}else{
			return "0";

		}
	}
	@JavascriptInterface
	public void clip(String clip){
		// A null text does nothing, not even the toast.
		if(clip != null){
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(clip);
			Toast.makeText(activity,"已把链接地址放入剪贴板",Toast.LENGTH_SHORT).show();
		}
	}
	@JavascriptInterface
	public void clip(String clip,String hint){
		if(clip != null){
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(clip);
			if(hint != null){
				Toast.makeText(activity,hint,Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity,"已放入剪贴板",Toast.LENGTH_SHORT).show();
			}
		}
	}
	@JavascriptInterface
	public void showDailogs(String message){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(activity);
		}
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	@JavascriptInterface
	public void dismissDialog(){
		// Does nothing if no dialog was ever shown or it is already closed.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}
	@JavascriptInterface
	public void logout(){
		ProfileActivity.logout(activity);
	}
	@JavascriptInterface
	public void login(String title){
		LoginActivity.syncLogin(activity,title);
	}
	@JavascriptInterface
	public String get_geo(){
		// Sleeps 100 ms per pass and stops after the 41st sleep, so a call can block its caller
		// for about 4.1 seconds; with no location it returns an empty string.
		int num = 0;
		// 等待定位结果，最多约4秒
		while(IndexActivity.currentLocation == null){
			SystemClock.sleep(100);
			if(num++>=40){
				break;
			}
		}
		if(IndexActivity.currentLocation != null){
			return IndexActivity.currentLocation.getLatitude()+","+IndexActivity.currentLocation.getLongitude();
		}else{
			return "";
		}
	}
	/**
	 * 获取登录必要信息
	 * @return 地理位置和设备id
	 */
	@JavascriptInterface
	public String login_vars(){
		// Without a location the result starts with the separator: "|" followed by the device id.
		return get_geo()+"|"+AppUtils.getDeviceId(activity);
	}
	/** The page shown is on the app's own site; its address is read on the UI thread, where the WebView lives. */
	private boolean isAppPage(){
		FutureTask<String> pageUrl = new FutureTask<String>(new Callable<String>() {
			public String call() {
				return webView.getUrl();
			}
		});
		// get() below blocks this thread until the task has run on the UI thread.
		activity.runOnUiThread(pageUrl);
		try {
			// An unparsable address or a null host in the configured address throws, and the catch
			// turns that into false.
			return Uri.parse(AppConfig.webHost).getHost().equals(Uri.parse(pageUrl.get()).getHost());
		} catch (Exception e) {
			return false;
		}
	}
	private void openLogin(){
		Intent intent = new Intent(activity,LoginActivity.class);
		activity.startActivityForResult(intent, 48);
	}
	private void openRegister(){
		Intent intent = new Intent(activity,RegisterActivity.class);
		activity.startActivity(intent);
	}
	private void startScanQRCode(){
		Intent openCameraIntent = new Intent(activity,CaptureActivity.class);
		activity.startActivityForResult(openCameraIntent, 56);
	}
	@JavascriptInterface
	public void toast() {
		Toast.makeText(activity , "js call java", Toast.LENGTH_LONG).show();
	}
}
