/*
 * Builds an order comment from a JSON object and, separately, from an array of detail objects.
 * Each detail object is flattened into a map from its keys to string values.
 */
package com.lanterel.activity.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderComment {
  public String id;
  public String showName;
  public String eshopGoodId;
  public String eshopOrderId;
  public String desp;
  public double score;
  public boolean hideName;
  public long addTime;
  public List details;

  public OrderComment(){
    this.details = new ArrayList();
  }

  public void fromJson(JSONObject json, JSONArray jsonArray) {
    if(json == null)
      return;
    this.id = json.optString("id");
    this.eshopGoodId = json.optString("eshop_good_id");
    this.eshopOrderId = json.optString("eshop_order_id");
    this.desp = json.optString("desp");
    this.addTime = json.optLong("add_time");
    // Only the integer 1 sets hideName; 0, a missing key or any other number leaves it false.
    this.hideName = json.optInt("hide_name") == 1 ? true : false;
    this.score = json.optDouble("score");
    JSONObject user = json.optJSONObject("user");
    // Without a user object carrying show_name, showName keeps its previous value, which is null
    // on a new comment.
    if(user != null && user.has("show_name"))
      this.showName = user.optString("show_name");

    JSONObject detail;
    // The scalar fields are already set before this early return, so a missing or empty array
    // still gives a usable comment with no details.
    if(jsonArray == null || jsonArray.length() <= 0)
      return;

    // Entries that are not objects are skipped. details is never cleared, so calling this twice
    // appends the maps again.
    for (int i = 0; i < jsonArray.length(); i++) {
      detail = jsonArray.optJSONObject(i);
      if (detail == null)
        continue;
      Iterator it = detail.keys();
      Map map = new HashMap();
      while (it.hasNext()) {
        String key = (String)it.next();
        map.put(key, detail.optString(key));
      }
      this.details.add(map);
    }
  }
}
