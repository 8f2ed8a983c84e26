/*
 * Performs one POST request off the UI thread, writing the query string from HttpUtil as the UTF-8
 * request body and passing the response body to the callback's parse. Like GetTask it watches for
 * a token header: a new token and its token_time expiry are saved to HttpUtil and the "mSP"
 * preferences, and the body is sent again with that token before parsing. An optional loading
 * dialog spans the request.
 */
package com.lanterel.activity.net;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import common.util.io.stream.StreamUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;

class PostTask extends AsyncTask {
    private final boolean showDialog;
    private final Activity activity;
    private final String url;
    private final String body;
    private final ResponseCallback callback;
    private LoadingDialog dialog;

    PostTask(boolean dialog, Activity activity, String url, String body, ResponseCallback cb) {
        this.showDialog = dialog;
        this.activity = activity;
        this.url = url;
        this.body = body;

        this.callback = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result;
        try {
            URL urlConn = new URL(this.url);
            URLConnection conn = urlConn.openConnection();

            conn.setConnectTimeout(5 * 1000);
            conn.addRequestProperty("token", HttpUtil.token);
            conn.addRequestProperty("User-Agent", "Mozilla/1.0 woxiang android");
            conn.addRequestProperty("enctype", "multipart/form-data");
            // Output must be enabled before connect so getOutputStream can be used afterwards.
            conn.setDoOutput(true);
            conn.connect();

            OutputStream out = conn.getOutputStream();
            // The body is the "&name=value" string built by callApiOnHost, so it begins with "&",
            // for example "&a=1&b=2".
            byte[] bytes = this.body.getBytes("utf-8");
            out.write(bytes);
            out.flush();
            // The output stream is closed before reading, which completes the request body.
            out.close();

            InputStream in = conn.getInputStream();
            String body = StreamUtil.readString(in);
            String token = conn.getHeaderField("token");
            in.close();

            // On a token refresh the first response body is discarded and only the repeat's body
            // is parsed.
            if (token != null) {
                HttpUtil.token = token;
                // A missing or non-numeric token_time throws, and the catch turns that into the
                // result passed to onError.
                HttpUtil.tokenExpires = Long.valueOf(conn.getHeaderField("token_time"));
                HttpUtil.prefs = activity.getSharedPreferences("mSP", activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = HttpUtil.prefs.edit();
                editor.putString("token", HttpUtil.token);
                editor.putLong("expires", HttpUtil.tokenExpires);
                editor.commit();

                // The repeat request does not carry the enctype property the first one set.
                conn = urlConn.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.addRequestProperty("token", HttpUtil.token);
                conn.addRequestProperty("User-Agent", "Mozilla/1.0 woxiang android");
                conn.setDoOutput(true);
                conn.connect();
                out = conn.getOutputStream();
                bytes = this.body.getBytes("utf-8");
                out.write(bytes);
                out.flush();
                out.close();
                in = conn.getInputStream();
                body = StreamUtil.readString(in);
                in.close();
                result = this.callback.parse(body);
            } else {
                result = this.callback.parse(body);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result = ex;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // dialog exists only when showDialog was set, since onPreExecute creates it under the same
        // flag.
        if (this.showDialog)
            dialog.dismiss();
        if (this.callback != null) {
            // A JSONException is delivered through onSuccess, so onSuccess must cope with an
            // exception object.
            if (result instanceof JSONException) {
                this.callback.onSuccess(result);
            } else if (result instanceof Throwable) {
                this.callback.onError((Throwable) result);
            } else {
                this.callback.onSuccess(result);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (this.showDialog) {
            dialog = new LoadingDialog(activity);
            dialog.show();
        }
    }
}
