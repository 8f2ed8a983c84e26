package com.lanterel.activity.index;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of ProgressWebView: passes the page load progress to the view's progress bar.
 */
class ProgressChromeClient extends WebChromeClient {

    /**
     * The context is not kept; progress goes to the WebView passed in.
     */
    ProgressChromeClient(Context context) {
    }

    /**
     * view must be a ProgressWebView, or the cast throws ClassCastException.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //更新网页加载进度
        ((ProgressWebView) view).updateProgress(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
