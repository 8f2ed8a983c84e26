/*
 * Defers an area-code lookup until a view is clicked. It keeps the reverse-geocoded address
 * component and the preferences given at creation, and passes both to the activity's
 * requestAreaCode when the view is clicked.
 */
package com.lanterel.activity.index;

import android.content.SharedPreferences;
import android.view.View;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class AddressClickListener implements View.OnClickListener
{
  private final ReverseGeoCodeResult.AddressComponent addressComponent;
  private final SharedPreferences preferences;
  final IndexActivity activity;

  AddressClickListener(IndexActivity indexActivity, ReverseGeoCodeResult.AddressComponent component, SharedPreferences sharedPreferences)
  {
    this.activity = indexActivity;
    this.addressComponent = component;
    this.preferences = sharedPreferences;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.requestAreaCode(this.addressComponent, this.preferences);
  }
}
