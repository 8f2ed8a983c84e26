/*
 * Reads a flash sale from nested JSON: sale times and price from eshop_sale, product fields from
 * its good_rs object, image URLs into a map, and an optional shop. It then derives a formatted
 * price string.
 */
package com.lanterel.activity.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FlashSale {
  public long startTime;
  public long endTime;
  public double salePrice;
  /**
   * Keys and values both come from goods_file_url, with every value stored as a string.
   */
  public Map goodsFileUrls;
  public String goodsId;
  public String eshopId;
  public String goodsName;
  public String goodsFile;
  public String goodsTitle;
  public double shopPrice;
  public double marketPrice;
  public double discount;
  public int payLimit;
  public int payCount;
  public boolean isEnd;
  public int isDelete;
  public EShop eshop;
  public String priceText;
  public int goodsNumber;
  public double sharePer;
  public double sharePrice;
  public double nowShopPrice;
  public int isBuyShare;

  public FlashSale() {
    goodsFileUrls = new HashMap();
  }

  public void fromJson(JSONObject json) {
    if(json == null)
      return;
    // eshop_sale and good_rs must both be present objects, because their fields are read without
    // null checks.
    JSONObject eshopSale = json.optJSONObject("eshop_sale");
    this.startTime = eshopSale.optLong("start_time");
    this.endTime = eshopSale.optLong("end_time");
    this.salePrice = eshopSale.optDouble("sale_price");

    JSONObject good = eshopSale.optJSONObject("good_rs");
    this.goodsId = good.optString("id");
    this.eshopId = good.optString("eshop_id");
    this.goodsName = good.optString("goods_name");
    this.goodsFile = good.optString("goods_file");
    this.goodsTitle = good.optString("goods_title");
    // Missing numeric keys give NaN for doubles, 0 for ints and false for is_end.
    this.shopPrice = good.optDouble("shop_price");
    this.marketPrice = good.optDouble("market_price");
    this.discount = good.optDouble("discount");
    this.payLimit = good.optInt("pay_limit");
    this.payCount = good.optInt("pay_count");
    this.isEnd = good.optBoolean("is_end");
    this.isDelete = good.optInt("is_delete");
    this.goodsNumber = good.optInt("goods_number");
    this.sharePer = good.optDouble("share_per");
    this.sharePrice = good.optDouble("share_price");
    this.nowShopPrice = good.optDouble("now_shop_price");
    this.isBuyShare = good.optInt("is_buy_share");

    JSONObject photos = good.optJSONObject("goods_file_url");
    if(photos != null) {
      // The map is not cleared, so a second call merges its keys into the old ones and overwrites
      // any key that repeats.
      Iterator it = photos.keys();
      while(it.hasNext()) {
        String key = (String)it.next();
        this.goodsFileUrls.put(key, photos.optString(key));
      }
    }

    if(good.has("eshop_rs")) {
      eshop = new EShop();
      eshop.parseJson(good.optJSONObject("eshop_rs"));
    }

    // The price is shop price times one minus discount; for example 100 and 0.2 give "80.00". A
    // missing discount makes it "NaN". The decimal separator follows the default locale.
    priceText = String.format("%.2f", this.shopPrice * (1 - this.discount));
  }
}
