/*
 * Copies the id and api_type fields from a JSON object; a missing key becomes an empty string.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class ApiRecord {
  public String id;
  public String apiType;

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    this.id = json.optString("id");
    this.apiType = json.optString("api_type");
  }
}
