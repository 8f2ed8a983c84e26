/*
 * Performs one GET request off the UI thread, optionally behind a loading dialog, and hands the
 * response body to the callback's parse. When the server answers with a token header, the token
 * and its expiry are stored in HttpUtil and in preferences, and the same request is sent again so
 * the body that gets parsed was produced with the new token.
 */
package com.lanterel.activity.net;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import common.util.io.stream.StreamUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;

class GetTask extends AsyncTask {
    private final boolean showDialog;
    private final Activity activity;
    private final String url;
    private final String query;
    private final ResponseCallback callback;
    private LoadingDialog dialog;

    GetTask(boolean dialog, Activity activity, String url, String query, ResponseCallback cb) {
        this.showDialog = dialog;
        this.activity = activity;
        this.url = url;
        this.query = query;
        this.callback = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {

        Object result;

        try {
            // The query from HttpUtil starts with "&", so it joins the URL's "?api_ver=2", giving
            // for example "...?api_ver=2&id=7".
            String url = this.url + this.query;
            URL urlConn = new URL(url);
            URLConnection conn = urlConn.openConnection();

            conn.setConnectTimeout(5 * 1000);

            conn.addRequestProperty("token", HttpUtil.token);
            conn.addRequestProperty("User-Agent", "Mozilla/1.0 woxiang android");
            conn.connect();
            InputStream in = conn.getInputStream();
            String body = StreamUtil.readString(in);

            String token = conn.getHeaderField("token");

            in.close();

            // On a token refresh the first body is discarded and only the repeat's body is parsed.
            if (token != null) {
                HttpUtil.token = token;
                // A missing or non-numeric token_time header throws here, and the catch below
                // turns it into the task's result.
                HttpUtil.tokenExpires = Long.valueOf(conn.getHeaderField("token_time"));
                HttpUtil.prefs = activity.getSharedPreferences("mSP", activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = HttpUtil.prefs.edit();
                editor.putString("token", HttpUtil.token);
                editor.putLong("expires", HttpUtil.tokenExpires);
                editor.commit();

                conn = urlConn.openConnection();

                conn.setConnectTimeout(5 * 1000);
                conn.addRequestProperty("token", HttpUtil.token);
                conn.addRequestProperty("User-Agent", "Mozilla/1.0 woxiang android");
                conn.connect();
                in = conn.getInputStream();

                body = StreamUtil.readString(in);
                in.close();
                result = this.callback.parse(body);
            } else {
                result = this.callback.parse(body);
            }

        } catch (Exception ex) {
            result = ex;

        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // dialog is only created in onPreExecute when showDialog is set, so the same flag guards
        // dismiss.
        if (this.showDialog)
            dialog.dismiss();
        if (this.callback != null) {
            // A JSONException reaches onSuccess, so onSuccess must accept an exception object as
            // its result.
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
