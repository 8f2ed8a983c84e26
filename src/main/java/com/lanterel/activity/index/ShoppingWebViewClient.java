/*
 * Intercepts links in the shopping web view. A URL ending in /eshop-<segment>/<digits>.html opens
 * the native goods detail screen, using the digits as the id. Other URLs go to the default
 * WebViewClient handling. A load error replaces the page with the error description.
 */
package com.lanterel.activity.index;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanterel.activity.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShoppingWebViewClient extends WebViewClient {

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.getSettings().setDefaultTextEncodingName("utf-8"); // 设置编码
        view.loadData(description, "text/html;charset=UTF-8", null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // 如果有跳转到商品页面的链接，存在正则表达式里
        boolean handled = false;
        // Example: ".../eshop-abc/123.html" gives gid "123". The $ anchor rejects a query string
        // after .html.
        Pattern pattern = Pattern.compile("/eshop-[^/]+/(\\d+)\\.html$");
        Matcher matcher = pattern.matcher(url);
        Activity activity = (Activity) webView.getContext();
        if (matcher.find()) {
            String gid = matcher.group(1);
            if (!activity.isFinishing()) {
                AppUtils.openGoodsDetail(gid, activity);
            }
            // Returns true even when the activity is finishing, so the web view never loads a
            // goods link itself.
            handled = true;
            return handled;
        }
        pattern = Pattern.compile("/eshop-([^/^.]+)(/lists)?$");
        matcher = pattern.matcher(url);

        matcher.find();
        if (!handled) {
            handled = super.shouldOverrideUrlLoading(webView, url);
        }

        return handled;
    }
}
