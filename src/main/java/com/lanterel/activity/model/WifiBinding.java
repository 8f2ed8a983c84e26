/*
 * Copies a Wi-Fi binding's id, SSID, password and bound shop id from JSON.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class WifiBinding {
  public String wifiId;
  public String ssid;
  public String password;
  public String bindEshopId;

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    // wifiId comes from the id key, the same key ShopWifi uses.
    this.wifiId = json.optString("id");
    this.ssid = json.optString("ssid");
    this.password = json.optString("password");
    this.bindEshopId = json.optString("bind_eshop_id");
  }
}
