/*
 * Copies a slide's fields from one JSON object and an optional 320 index value from a second
 * object.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class Banner {
  public String id;
  public String userId;
  public String title;
  public String file;
  public String os;
  public String link;
  public String sort;
  public String startTime;
  public String endTime;
  public String addTime;
  public String index320;

  public void fromJson(JSONObject json, JSONObject indexJson) {
    if(json == null)
      return;
    // Every value is kept as a string, times included, so any parsing is left to callers. A
    // missing key gives an empty string.
    this.id = json.optString("id");
    this.userId = json.optString("user_id");
    this.title = json.optString("slide_title");
    this.file = json.optString("slide_file");
    this.os = json.optString("slide_os");
    this.link = json.optString("link");
    this.sort = json.optString("srot");
    this.startTime = json.optString("start_time");
    this.endTime = json.optString("end_time");
    this.addTime = json.optString("add_time");
    // With a null indexJson, index320 keeps its previous value, which is null on a new banner.
    if(indexJson != null)
      this.index320 = indexJson.optString("320_index");
  }
}
