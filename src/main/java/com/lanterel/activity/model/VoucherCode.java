/*
 * Copies one voucher code from JSON into string, int and long fields.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class VoucherCode {
  public String id;
  public String eshopOrderId;
  public String eshopGoodId;
  public String userId;
  public int status;
  public int used;
  public long usedTime;
  public String code;
  public String showCode;
  public String qrcode;

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    this.id = json.optString("id");
    this.eshopOrderId = json.optString("eshop_order_id");
    this.eshopGoodId = json.optString("eshop_good_id");
    this.userId = json.optString("user_id");
    // status and used become 0 when missing or not numeric, so a missing key reads the same as an
    // explicit 0.
    this.status = json.optInt("status");
    this.used = json.optInt("used");
    // A missing used_time gives 0.
    this.usedTime = json.optLong("used_time");
    this.code = json.optString("code");
    // code, showCode and qrcode are read from separate keys; none is derived from another.
    this.showCode = json.optString("show_code");
    this.qrcode = json.optString("qrcode");
  }
}
