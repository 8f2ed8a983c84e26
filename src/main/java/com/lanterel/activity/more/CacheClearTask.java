/*
 * Deletes the app cache directory on a background thread while a loading dialog is shown. It then
 * dismisses the dialog and refreshes the cache size and version text in MoreActivity.
 */
package com.lanterel.activity.more;

import android.os.AsyncTask;

import com.lanterel.common.AppSession;
import com.lanterel.activity.net.LoadingDialog;
import com.lanterel.activity.util.AppUtils;

class CacheClearTask extends AsyncTask<Object, Void, Object>
{
  private LoadingDialog progressDialog;
  final MoreActivity activity;

  CacheClearTask(MoreActivity activity)
  {
    this.activity = activity;
  }

  protected Object doInBackground(Object[] params)
  {
    AppUtils.deleteFile(AppSession.cacheDir);
    return true;
  }

  protected void onCancelled()
  {
    super.onCancelled();
  }

  protected void onPostExecute(Object result)
  {
    this.progressDialog.dismiss();
    this.activity.showCacheSizeAndVersion();
  }

  protected void onPreExecute()
  {
    // Created here on the UI thread before doInBackground runs, so onPostExecute can dismiss it.
    this.progressDialog = new LoadingDialog(this.activity);
    this.progressDialog.show();
  }
}
