/*
 * Copies a recharge record from JSON. A missing money value gives NaN, and missing string keys
 * give empty strings.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class Recharge {
  public String id;
  public String userId;
  public double money;
  public String payStatus;
  public String eshopOrderNo;
  public String rechargeNo;

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    this.id = json.optString("id");
    this.userId = json.optString("user_id");
    this.money = json.optDouble("money");
    this.eshopOrderNo = json.optString("eshop_order_no");
    this.payStatus = json.optString("pay_status");
    this.rechargeNo = json.optString("recharge_no");
  }
}
