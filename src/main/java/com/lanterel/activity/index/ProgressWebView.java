/*
 * A WebView with a thin horizontal progress bar pinned to the top of the visible area. The
 * constructor adds the bar hidden, enables JavaScript and an app cache, installs the shopping link
 * client and a progress chrome client, and exposes a JavaScript bridge. updateProgress shows the
 * bar while a page loads and hides it near the end. Scroll changes move the bar so it stays at the
 * top of the viewport.
 */
package com.lanterel.activity.index;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lanterel.activity.shopping.web.JavaScriptInterface;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 3 px high, placed at 0,0 in the WebView's absolute-layout coordinates.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressBar);


        progressBar.setVisibility(GONE);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);

        setWebViewClient(new ShoppingWebViewClient());
        setWebChromeClient(new ProgressChromeClient(getContext()));
        webSettings = getSettings();
        webSettings.setAppCachePath(context.getDir("webVeiwCache", Context.MODE_PRIVATE).getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(25000000L); // 设置缓冲大小
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The cast requires the view to be created with an Activity context; any other Context
        // throws ClassCastException here.
        addJavascriptInterface(new JavaScriptInterface((Activity) context, this), "WX");
    }

    public void updateProgress(WebView view, int newProgress) {
        // Values of 99 or more hide the bar, so it goes away before a final 100 arrives. A value
        // of 40 shows the bar at 40.
        if (newProgress >= 99){
            progressBar.setVisibility(GONE);
        }else{
            if (progressBar.getVisibility() == GONE)
                progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // The bar is positioned in content coordinates, so it is moved to the new scroll offset to
        // stay at the top of what is on screen.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
