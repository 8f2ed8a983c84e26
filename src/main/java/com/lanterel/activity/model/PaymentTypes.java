/*
 * Builds a fixed map from three payment type codes to their display labels when constructed.
 */
package com.lanterel.activity.model;

import java.util.HashMap;
import java.util.Map;

public class PaymentTypes {
  public Map labels;

  public PaymentTypes() {
    labels = new HashMap();
    labels.put("self", "账户余额");
    labels.put("alipay", "支付宝");
    labels.put("wechat", "微信支付");
  }
}
