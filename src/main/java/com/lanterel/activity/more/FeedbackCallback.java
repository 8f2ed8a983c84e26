/*
 * Turns the server's reply to a feedback submission into a result object. onSuccess then reacts to
 * that result on the feedback screen.
 */
package com.lanterel.activity.more;

import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

/**
 * Reply of the "feedback" API: a true status thanks the user and closes the screen; otherwise the
 * server's message is shown.
 */
class FeedbackCallback
  implements ResponseCallback
{
  final FeedbackActivity activity;

  FeedbackCallback(FeedbackActivity activity)
  {
    this.activity = activity;
  }

  public Object parse(String resp)
  {
    // Returns the JSONObject for a true status, and the msg string for a false status that has
    // msg. It returns null when neither applies or the text is not valid JSON.
    try
    {
      JSONObject json = new JSONObject(resp);
      if (json.optBoolean("status"))
        return json;
      if (json.has("msg"))
        return json.optString("msg");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public void onSuccess(Object result)
  {
    // When AppUtils.showMessage returns true, nothing more is done with the result here.
    if (AppUtils.showMessage(this.activity, result))
      return;
    if ((result instanceof JSONObject))
    {
      Toast.makeText(this.activity, R.string.feedback_success, Toast.LENGTH_SHORT).show();
      this.activity.finish();
    }
  }

  public void onError(Throwable error)
  {
    this.activity.showNetError(error);
  }
}
