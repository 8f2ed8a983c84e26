/*
 * Copies a shop Wi-Fi entry from JSON, and builds its shop only when the eshop key is present.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class ShopWifi {
  public String wifiId;
  public String ssid;
  public String password;
  public String bindEshopId;
  public String changePassword;
  public EShop eshop;

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    // wifiId is read from the plain id key.
    this.wifiId = json.optString("id");
    this.ssid = json.optString("ssid");
    this.password = json.optString("password");
    this.changePassword = json.optString("change_password");
    this.bindEshopId = json.optString("bind_eshop_id");
    // Without the eshop key, eshop keeps its previous value, which is null on a new object.
    if(json.has("eshop")) {
      eshop = new EShop();
      eshop.parseJson(json.optJSONObject("eshop"));
    }
  }
}
