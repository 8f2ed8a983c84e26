/*
 * Stores a fetched index response in preferences along with the chosen address's province and
 * city, then returns the activity to its home state. parse passes the raw response through, so any
 * non-null body is saved; errors are ignored.
 */
package com.lanterel.activity.index;

import android.content.SharedPreferences;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lanterel.activity.net.ResponseCallback;

class SaveLocationCallback implements ResponseCallback
{
  private final ReverseGeoCodeResult.AddressComponent addressComponent;
  private final SharedPreferences preferences;
  final IndexActivity activity;

  SaveLocationCallback(IndexActivity indexActivity, SharedPreferences sharedPreferences, ReverseGeoCodeResult.AddressComponent component)
  {
    this.activity = indexActivity;
    this.preferences = sharedPreferences;
    this.addressComponent = component;
  }

  @Override
  public Object parse(String response)
  {
    return response;
  }

  @Override
  public void onSuccess(Object result) {
    if (result != null) {
      SharedPreferences.Editor editor = this.preferences.edit();
      String indexData = (String)result;
      editor.putString("shopping_index_data", indexData);
      editor.putString("province", this.addressComponent.province);
      editor.putString("city", this.addressComponent.city);
      // commit writes synchronously, so the values are stored before resetToHome is called.
      editor.commit();
      this.activity.resetToHome();
    }
  }

  @Override
  public void onError(Throwable throwable)
  {
  }
}
