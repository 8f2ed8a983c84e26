/*
 * Turns named API calls into HTTP requests: callApiOnHost looks the name up in a map loaded from
 * the interface.xml asset, builds an http or https URL on the given host with api_ver=2, encodes
 * the arguments as "&name=value" pairs and starts a GetTask or PostTask. upload and callAsync
 * start UploadTask and CallbackTask directly. The static fields are session state shared with
 * those tasks, chiefly the token they send and refresh. Loading the class installs process-wide
 * HTTPS defaults that defer to the platform's checks.
 */
package com.lanterel.activity.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.util.ApiConfigParser;
import com.cytadex.woxiang.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * http请求封装类
 * 
 */
public class HttpUtil {

    /**
     * Holds the "mSP" preferences; set by GetTask and PostTask each time a response carries a new
     * token.
     */
    static SharedPreferences prefs;

    public static String userId;

    public static String syncToken;

    /**
     * Sent as the "token" header on every request the tasks make, and replaced when a response
     * returns a new one.
     */
    public static String token;

    public static long tokenExpires;

    public static long timestamp;

    /**
     * When false, upload and callApiOnHost show a toast instead of sending.
     */
    public static boolean online = true;

    /**
     * Filled from interface.xml on first use; keys are an api name plus its "/ssl", "/method" and
     * "/param" entries.
     */
    public static HashMap interfaces;

    private static SSLContext sslContext = null;

    /*
     * 证书和主机名交给系统默认的校验
     */
    static {
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {
                new SystemTrustManager()
            }, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            // The verifier captures HttpsURLConnection's current default when constructed, which
            // happens before this call replaces it, so it delegates to the earlier default rather
            // than to itself.
            HttpsURLConnection.setDefaultHostnameVerifier(new SystemHostnameVerifier());
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    /**
     * 文件上传
     * 
     * @param activity
     * @param cb 回调
     * @param url
     * @param params
     * @param files
     */
    public static void upload(Activity activity, ResponseCallback cb, String url, Map params,
            ArrayList files) {
        if (!online) {
            showNetworkError();
            return;

        }
        new UploadTask(activity, url, params, files, cb).execute();
    }

    /**
     * 异步执行Get请求
     * 
     * @param activity
     * @param url
     * @param query
     * @param cb 回调
     */
    private static void doGet(Activity activity, boolean dialog, String url, String query,
            ResponseCallback cb) {
        new GetTask(dialog, activity, url, query, cb).execute();
    }

    /**
     * 异步执行请求
     * 
     * @param activity
     * @param url
     * @param query
     * @param method
     * @param cb 回调
     */
    private static void request(Activity activity, boolean dialog, String url, String query,
            String method, ResponseCallback cb) {
        // Any method other than "get" in any letter case, including null, is sent as POST.
        if ("get".equalsIgnoreCase(method)) {
            doGet(activity, dialog, url, query, cb);
        } else {
            doPost(activity, dialog, url, query, cb);
        }

    }

    /**
     * 异步回调任务
     * 
     * @param path 交给回调解析的字符串
     * @param callback 回调
     */
    public static void callAsync(String path, ResponseCallback callback) {
        new CallbackTask(callback, path).execute();
    }

    /**
     * 接口请求方法，post和get都是通过此方法调用
     * 
     * @param dialog 是否显示等待框
     * @param cb 回调
     * @param args
     */

    public static boolean callApi(Activity activity, boolean dialog, ResponseCallback cb,
            String apiName, String... args) {
        return callApiOnHost("api.service.example", activity, dialog, cb, apiName, args);
    }

    public static boolean callApiOnHost(String host, Activity activity, boolean dialog,
            ResponseCallback cb, String apiName, String... args) {

        boolean intercepted = false;
        // A missing or finishing activity returns true without sending anything, while the offline
        // and config-failure paths below return false.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        if (!online) {
            showNetworkError();
            return intercepted;
        }

        if (interfaces == null) {
            Log.i("woxiang", "interfaces is null");
            try {
                // If parsing fails the map stays null, so the next call tries to load it again.
                interfaces =
                        ApiConfigParser.parseApiConfig(activity.getResources().getAssets()
                                .open("interface.xml"));
            } catch (Exception e) {
                return intercepted;
            }
        }

        String url = (String) interfaces.get(apiName);
        // The api must have an "/ssl" entry; a missing one makes parseInt throw out of this
        // method.
        if (Integer.parseInt((String) interfaces.get(apiName + "/ssl")) == 1) {
            url = "https://" + host + url;
        } else {
            url = "http://" + host + url;
        }

        // 添加版本号
        url += "?api_ver=2";

        String method = (String) interfaces.get(apiName + "/method");
        String[] argnames = (String[]) interfaces.get(apiName + "/param");

        String query = "";

        try {
            // Argument i takes the i-th parameter name and surplus arguments reuse the last name:
            // with names [a, b] and args [1, null, 3] the query is "&a=1&b=3". Null arguments are
            // skipped but still use up a name.
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    continue;
                }

                String name;

                if (i > argnames.length - 1) {
                    name = argnames[argnames.length - 1].trim();
                } else {
                    name = argnames[i].trim();
                }

                query += "&" + name + "=" + URLEncoder.encode(args[i], "utf-8");
            }
        } catch (Exception e) {

        }

        // An exception while building the query is swallowed, so the request goes out with the
        // pairs built before it.
        request(activity, dialog, url, query, method, cb);

        return true;
    }

    private static void showNetworkError() {
        // The toast uses the IndexActivity instance as its context, not the caller's activity.
        Context ctx = IndexActivity.getInstance();
        Toast.makeText(ctx, R.string.net_disconnect, Toast.LENGTH_SHORT).show();
    }

    /**
     * 异步执行post请求
     * 
     * @param activity
     * @param url
     * @param query
     * @param cb 回调
     */
    private static void doPost(Activity activity, boolean dialog, String url, String query,
            ResponseCallback cb) {
        new PostTask(dialog, activity, url, query, cb).execute();
    }

    /**
     * Closes the given <code>Closeable</code> instance disconnect the connection quielty. If the given object is null, no
     * exeption is thrown.
     * 
     * @param cr the <code>HttpURLConnection</code> instance to be closed disconnect
     * @param br the <code>BufferedReader</code> instance to be closed disconnect
     * @param dos the <code>DataOutputStream</code> instance to be closed disconnect
     */
    static void closeQuietly(HttpURLConnection cr, BufferedReader br, DataOutputStream dos) {
        // br is closed before dos; an IOException from br.close skips dos.close, but the
        // connection is still disconnected.
        try {
            if (br != null) {
                br.close();
            }
            if (dos != null) {
                dos.close();
            }
        } catch (IOException e) {
            // ignore
        }
        if (cr != null) {
            cr.disconnect();
        }
    }

}
