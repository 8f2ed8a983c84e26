/*
 * Turns an area lookup response into an area id and stores it under "cid" in the given
 * preferences. It then issues an "area_index" API call with that id and hands the response to the
 * wrapped callback. parse yields null when status is false or the JSON cannot be read, and
 * onSuccess skips both steps for a null result.
 */
package com.lanterel.activity.index;

import android.content.SharedPreferences;

import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONObject;

class AreaIdCallback implements ResponseCallback
{
  private final ResponseCallback callback;
  private final SharedPreferences preferences;
  final IndexActivity activity;

  AreaIdCallback(IndexActivity indexActivity, SharedPreferences sharedPreferences, ResponseCallback responseCallback)
  {
    this.activity = indexActivity;
    this.preferences = sharedPreferences;
    this.callback = responseCallback;
  }

  @Override
  public Object parse(String response)
  {
    Object object = null;
    try {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject.getBoolean("status")) {
        // If "status" is missing, getBoolean throws. If status is true but there is no "data"
        // object, optJSONObject gives null and the call fails. Both exceptions are caught below,
        // so the result stays null.
        object = jsonObject.optJSONObject("data").optString("id");
      }
    } catch (Exception e) {
      if (e != null) {
        e.printStackTrace();
      }
    }
    return object;
  }

  @Override
  public void onSuccess(Object result) {
    if ((result != null) && ((result instanceof String))) {

      String cid = (String)result;

      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putString("cid", cid);
      // commit writes synchronously, so the new cid is already stored when the area_index request
      // starts.
      editor.commit();
      HttpUtil.callApi(this.activity, false, this.callback, "area_index", cid);
    }
  }

  @Override
  public void onError(Throwable throwable)
  {
  }
}
