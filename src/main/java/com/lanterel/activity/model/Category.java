/*
 * Copies a category's fields from JSON into strings. Missing keys become empty strings.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class Category {
  public String id;
  public String parentId;
  public String name;
  public String isLeaf;
  public String background;
  public String text;
  public String showText;

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    this.id = json.optString("id");
    this.parentId = json.optString("parent_id");
    this.name = json.optString("name");
    // isLeaf and showText stay raw strings; nothing here turns them into booleans.
    this.isLeaf = json.optString("is_leaf");
    this.background = json.optString("background");
    this.text = json.optString("text");
    this.showText = json.optString("show_text");
  }
}
