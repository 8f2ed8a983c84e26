/*
 * Reads a city from JSON and orders cities by a pinyin form of the city name, which fromJson
 * computes.
 */
package com.lanterel.activity.model;

import com.lanterel.activity.util.PinyinUtil;

import org.json.JSONObject;

public class City implements Comparable {
  public String id;
  public String province;
  public String city;
  public String district;
  public String userId;
  public String cityPinyin;

  /**
   * Casts the argument, so comparing against a non-City throws ClassCastException.
   */
  @Override
  public int compareTo(Object another) {
    return this.comparePinyin((City)another);
  }

  /**
   * Both cities must have cityPinyin set, or this throws NullPointerException.
   */
  public int comparePinyin(City another) {
    return this.cityPinyin.compareTo(another.cityPinyin);
  }

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    this.id = json.optString("id");
    this.province = json.optString("province");
    this.city = json.optString("city");
    this.district = json.optString("district");
    this.userId = json.optString("user_id");
    // If the conversion throws, the stack trace is printed and cityPinyin keeps its previous
    // value, which is null on a new city.
    try {
      cityPinyin = PinyinUtil.toPinyin(this.city);
    } catch (Exception e) {
      if (e != null)
        e.printStackTrace();
    }
  }
}
