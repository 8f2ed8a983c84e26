/*
 * Wraps a JSONObject for string lookups and checks login state from static session fields in
 * HttpUtil.
 */
package com.lanterel.activity.model;

import com.lanterel.activity.net.HttpUtil;

import org.json.JSONObject;

public class JsonHolder {
  public JSONObject json;

  public String getString(String key) {
    // Returns null when no object is set, and an empty string when the key is missing.
    return json == null ? null : json.optString(key);
  }

  public boolean isLoggedIn() {
    // tokenExpires is compared with the current time in whole seconds, so a value of 1000 is still
    // valid at 999.9 seconds.
    return !"".equals(HttpUtil.syncToken) && HttpUtil.syncToken != null
      && !"".equals(HttpUtil.userId) && HttpUtil.userId != null
      && !"".equals(HttpUtil.token) && HttpUtil.token != null
      && HttpUtil.tokenExpires > System.currentTimeMillis()/1000;
  }
}
