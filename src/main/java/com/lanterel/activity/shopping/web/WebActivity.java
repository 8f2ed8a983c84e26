/*
 * Hosts a page in a ProgressWebView with a "WX" script bridge and completes the page's
 * image-upload requests. FileChooserChromeClient stores the page's callback in filePathCallback.
 * The picture then comes from the system chooser (code 10), from the album with a crop (0), or
 * from the camera (1) followed by a crop (2). aspectX, aspectY and tempFileName carry state
 * between these steps until onActivityResult answers the callback.
 */
package com.lanterel.activity.shopping.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.ProgressWebView;
import com.lanterel.activity.index.ShoppingWebViewClient;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

import java.io.File;

public class WebActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it holds the live instance or null.
     */
    private static WebActivity instance ;
    private String url;
    private ProgressWebView webView;

    @Override
    public void onBackPressed() {
        // Back first walks the page history and leaves the screen only when there is no history
        // left.
        if(!goBackIfPossible()){
          finish();
        }
    }

    private boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private boolean isWifiOrMobileConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isWIFIOK = false;
        // True only with an active network, background data allowed, and either Wi-Fi connected or
        // mobile connected while not roaming; a roaming mobile link counts as offline.
        if (networkInfo != null && connectivityManager.getBackgroundDataSetting()) {
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                isWIFIOK = networkInfo.isConnected();
            } else if (netType == ConnectivityManager.TYPE_MOBILE && !telephonyManager.isNetworkRoaming()) {
                isWIFIOK = networkInfo.isConnected();
            }
        }
        return isWIFIOK;

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (ProgressWebView) findViewById(R.id.web_shop);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ShoppingWebViewClient());
        webView.setWebChromeClient(new FileChooserChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCachePath(getDir("webVeiwCache", Context.MODE_PRIVATE).getAbsolutePath());
        // 应用可以有缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(25000000L);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Online, pages load normally; offline, cached copies are used even when stale, and the
        // network only as a fallback.
        if (isWifiOrMobileConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.loadUrl(url);
        //添加javascript调用java的桥接类,WX，window.WX.的用法
        webView.addJavascriptInterface(new JavaScriptInterface(this, webView),"WX");
    }

    private void initDefaults(){

    }
    private void initExtras(){

    }

    protected void initViews() {
        initWebView();
        initExtras();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_web);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("首页推荐");
        String title = getIntent().getStringExtra("title");
        if(title != null){
            titleName.setText(title);
        }
        instance = this;
        // The url must be read before initViews, because initWebView loads it right away.
        url = getIntent().getStringExtra("url");
        initViews();
        initDefaults();
    }

    public void onDestroy (){
        instance = null;
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Raw-typed page callback set by FileChooserChromeClient; it is answered and cleared when a
     * picture flow ends with RESULT_OK.
     */
    ValueCallback filePathCallback;
    protected final String imageDir = AppSession.tempDir;
    /**
     * Crop ratio and also output size in pixels; 100 by default and replaced by
     * chooseImageWithRatio.
     */
    int aspectX = 100;
    int aspectY = 100;
    /**
     * Name of the temp file the current picture flow writes to; it is renamed at each album,
     * camera or crop start.
     */
    protected String tempFileName;
    /**
     * Crops the image into a new temp file under request code 2, so the crop result is later found
     * through tempFileName.
     */
    public void cropImage(Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", aspectX);
        intent.putExtra("outputY", aspectY);
        intent.putExtra("return-data", true);
        tempFileName = "temp"+SystemClock.currentThreadTimeMillis()+".png";
        intent.putExtra("output", Uri.fromFile(new File(imageDir, tempFileName)));
        startActivityForResult(intent, 2);

    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Uri uri = null;
                    if (data != null
                            && resultCode == android.app.Activity.RESULT_OK) {
                        // The album crop wrote to the temp file named when it started, so that
                        // file is handed to the page rather than the returned data.
                        uri = Uri.fromFile(new File(imageDir,tempFileName));
                    }
                    filePathCallback.onReceiveValue(uri);
                    filePathCallback = null;
                    return ;
                case 10:
                    Uri chosenUri = null;
                    if (data != null
                            && resultCode == android.app.Activity.RESULT_OK) {
                        chosenUri = data.getData();
                    }
                    filePathCallback.onReceiveValue(chosenUri);
                    filePathCallback = null;
                    return ;
                    // 网页点击弹框，请求启动相机

                case 1:
                    // The camera writes to the temp file given as its output, so the file is
                    // checked on disk and not read from data. After a crop, the page is answered
                    // only when code 2 returns.
                    File file = new File(imageDir,tempFileName);
                    if (file.exists()) {
                        cropImage(Uri.fromFile(file));
                    } else {
                        // No photo was saved: the page is answered with none, so its chooser ends.
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                    return;
                case 2:
                    Uri croppedUri = null;
                    if (data != null
                            && resultCode == android.app.Activity.RESULT_OK) {
                        croppedUri = Uri.fromFile(new File(imageDir,tempFileName));
                    }
                    filePathCallback.onReceiveValue(croppedUri);
                    filePathCallback = null;
                    return ;
                 default:
                     break;
            }
        } else {
            // Cancelling or failing any picture flow shows a retry hint and answers the page with
            // null.
            switch (requestCode) {
                case 0:
                case 1:
                case 2:
                case 10:
                    Toast.makeText(this,"请重新选择图片",Toast.LENGTH_SHORT).show();
                    filePathCallback.onReceiveValue(null);
                    break;

            }
        }


    }
    protected void chooseImageWithRatio(String acceptType){
        // In the shown code this is only called with "digits*digits", so parsing fails only on
        // numbers too large for int. For example, "99999999999*1" keeps the earlier values, 100 by
        // default.
        String[] split = acceptType.split("\\*");
        try{
            aspectX = Integer.parseInt(split[0]);
            aspectY = Integer.parseInt(split[1]);
        }catch(Exception e){

        }
        // The order must stay album then camera, since ImageSourceListener treats index 0 as the
        // album and any other index as the camera.
        CharSequence[] items = {"相册", "相机"};
        AlertDialog dialog = new AlertDialog.Builder(WebActivity.this)
                .setTitle("选择图片来源")
                .setItems(items, new ImageSourceListener(this))
                .setCancelable(false)
                .create();
        dialog.show();


    }

}
