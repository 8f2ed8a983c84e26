/*
 * Copies a notification message from JSON, keeping its app_args object as serialized JSON text.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class Note {
  public String id;
  public String args;
  public String action;
  public String userId;
  public long addTime;
  public int isRead;
  public String msg;

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    this.id = json.optString("id");
    JSONObject appArgs = json.optJSONObject("app_args");
    // args is null when app_args is absent or is not an object. Otherwise it holds the object's
    // JSON text, ready to be parsed again later.
    this.args = appArgs == null ? null : appArgs.toString();
    this.action = json.optString("action");
    this.userId = json.optString("user_id");
    // A missing add_time or is_read gives 0.
    this.addTime = json.optLong("add_time");
    this.isRead = json.optInt("is_read");
    this.msg = json.optString("msg");
  }
}
