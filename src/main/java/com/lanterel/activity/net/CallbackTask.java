/*
 * Runs a callback's parse on a background thread, then reports the outcome on the UI thread.
 */
package com.lanterel.activity.net;

import android.os.AsyncTask;

class CallbackTask extends AsyncTask {
    private final ResponseCallback callback;
    private final String path;

    CallbackTask(ResponseCallback cb, String path) {
        this.callback = cb;
        this.path = path;
    }

    @Override
    protected Object doInBackground(Object... obj) {
        Object result = null;
        try {
            result = this.callback.parse(this.path);
        } catch (Exception ex) {
            // The exception is returned as the result so onPostExecute can route it by type; a
            // parse that returns a Throwable object is also reported through onError.
            result = ex;
        }
        return result;

    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Throwable) {
            this.callback.onError((Throwable) result);
        } else {
            this.callback.onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute() {
    }
}
