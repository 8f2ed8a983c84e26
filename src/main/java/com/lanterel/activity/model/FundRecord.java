/*
 * Copies one fund record from JSON: ids, three money amounts, three balances, the fund type and a
 * payment number.
 */
package com.lanterel.activity.model;

import org.json.JSONObject;

public class FundRecord {
  public String id;
  public String userId;
  public String payUserId;
  public double money;
  public double earnMoney;
  public double totalMoney;
  public double balance;
  public double earnBalance;
  public double totalBalance;
  public String fundType;
  public long addTime;
  public String payNo;
  public String showFundType;

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    // A missing add_time gives 0.
    this.addTime = json.optLong("add_time");
    this.id = json.optString("id");
    this.userId = json.optString("user_id");
    this.payUserId = json.optString("pay_user_id");
    // A missing or non-numeric amount gives NaN rather than 0. Code that adds these values should
    // check for NaN.
    this.money = json.optDouble("money");
    this.earnMoney = json.optDouble("earn_money");
    this.totalMoney = json.optDouble("total_money");
    this.balance = json.optDouble("balance");
    this.earnBalance = json.optDouble("earn_balance");
    this.totalBalance = json.optDouble("total_balance");
    this.fundType = json.optString("fund_type");
    this.payNo = json.optString("pay_no");
    // showFundType is read from its own key and not derived from fundType.
    this.showFundType = json.optString("show_fund_type");
  }
}
