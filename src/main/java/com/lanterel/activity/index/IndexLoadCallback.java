/*
 * Handles the index load. parse ignores the response and reloads the activity's preferences,
 * onSuccess then sets up the user session, and errors are ignored.
 */
package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;

class IndexLoadCallback implements ResponseCallback
{
  final IndexActivity indexActivity;

  IndexLoadCallback(IndexActivity activity)
  {
    this.indexActivity = activity;
  }

  @Override
  public Object parse(String response)
  {
    // Runs in parse, before onSuccess, so preferences are loaded before initUserSession is called.
    this.indexActivity.loadPreferences();
    return null;
  }

  @Override
  public void onSuccess(Object result)
  {
    this.indexActivity.initUserSession();
  }

  @Override
  public void onError(Throwable throwable)
  {
  }
}
