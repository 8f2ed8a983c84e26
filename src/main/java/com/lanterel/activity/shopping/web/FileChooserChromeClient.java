/*
 * Answers a page's file-upload request and passes page-load progress on to the ProgressWebView.
 * Each openFileChooser variant stores the page's callback on the activity. It then starts either a
 * ratio crop flow or a plain image chooser, and the activity hands the result back to that
 * callback.
 */
package com.lanterel.activity.shopping.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanterel.activity.index.ProgressWebView;

class FileChooserChromeClient extends WebChromeClient {

    final WebActivity activity;

    FileChooserChromeClient(WebActivity activity) {
        this.activity = activity;
    }
    /**
     * The cast requires the view this client is attached to be a ProgressWebView.
     */
    public void onProgressChanged(WebView view, int newProgress)
    {
        //更新网页加载进度
        ((ProgressWebView) view).updateProgress(view,newProgress);
        super.onProgressChanged(view, newProgress);
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        this.openFileChooser(filePathCallback, "");
    }

    // acceptType 形如 "宽*高" 时按该比例裁剪图片
    public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                String acceptType) {
        activity.filePathCallback = filePathCallback;

        if (acceptType.matches("^\\d+\\*\\d+$")){
            activity.chooseImageWithRatio(acceptType);
        } else {
            Intent intent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            activity.startActivityForResult(Intent.createChooser(intent,
                    "完成操作需要使用"), 10);
        }
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                String acceptType, String capture) {
        openFileChooser(filePathCallback, acceptType);
    }

}
