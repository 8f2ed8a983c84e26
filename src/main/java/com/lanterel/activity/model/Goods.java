/*
 * Models one goods item as returned in JSON, plus a price string computed from it, and moves it
 * through a Parcel. parseJson reads the flat fields, copies an image size-to-URL map supplied as a
 * second object, and builds a nested EShop from "eshop_rs". The Parcel constructor must read in
 * exactly the order writeToParcel writes, which differs from the field declaration order.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品
 * 
 */
public class Goods implements Parcelable {

	public String id;
	/**
	 * 商户ID
	 */
	public String eshopId;
	public String goodsName;
	/**
	 * 商品图片
	 */
	public String goodsFile;
	/**
	 *  商品价格
	 */
	public String displayPrice;
	
	public String goodsTitle;
	
	public String goodsCode;
	
	/**
	 * 有效使用时间
	 */
	public String useTime;
	
	/**
	 * 有效使用开始时间
	 */
	public String useTimeStart;
	
	/**
	 * 有效使用结束时间
	 */
	public String useTimeEnd;

	/**
	 * @{<尺寸, URL>}
	 */
	public Map fileUrls = new HashMap();

	/**
	 * 商户
	 */
	public EShop eshop;
	/**
	 * 原价
	 */
	public double shopPrice;
	public double marketPrice;
	/**
	 * 折扣
	 */
	public double discount;
	/**
	 * 推广报酬百分比（给推广员，有分成存在时）
	 */
	public double sharePer;
	/**
	 * 分享报酬（给推广员，有分成存在时）
	 */
	public double sharePrice;
	/**
	 * 当前现价
	 */
	public double nowShopPrice;
	/**
	 * 总数
	 */
	public int goodsNumber;
	/**
	 * 限购
	 */
	public int payLimit;
	public int payCountMax;
	/**
	 * 已购买数量
	 */
	public int payCount;
	public int isDelete;
	/**
	 * 是否可以分成
	 */
	public int isBuyShare;
	/**
	 * 是否是团购商品
	 */
	public int isO2o;
	public String merchandiserId;
	/**
	 * 是否抢光
	 */
	public boolean isEnd;
	/**
	 * 分享链接（share_good 返回的 wap_share_link，用到时才取）
	 */
	public String shareUrl;
	public Goods() {
	}

	/**
	 * jo carries the goods data and ojo the image map; UserOrder passes "good_rs" and its
	 * "goods_file_url" child. Price and percentage fields fall back to NaN when absent, counts to
	 * 0, strings to empty.
	 */
	public void parseJson(final JSONObject jo,final JSONObject ojo) {
		if (jo == null) {
			return;
		}
		id = jo.optString("id");
		eshopId = jo.optString("eshop_id");
		goodsName = jo.optString("goods_name");
		goodsFile = jo.optString("goods_file");
		goodsTitle = jo.optString("goods_title");
		shopPrice = jo.optDouble("shop_price");
		marketPrice = jo.optDouble("market_price");
		discount = jo.optDouble("discount");
		payLimit = jo.optInt("pay_limit");
		payCount = jo.optInt("pay_count");
		isO2o = jo.optInt("is_o2o");
		isEnd = jo.optBoolean("is_end");
		isDelete = jo.optInt("is_delete");
		goodsNumber = jo.optInt("goods_number");
		sharePer = jo.optDouble("share_per");
		sharePrice = jo.optDouble("share_price");
		nowShopPrice = jo.optDouble("now_shop_price");
		isBuyShare = jo.optInt("is_buy_share");
		merchandiserId = jo.optString("eshop_merchandiser_id");
		if (ojo != null) {
			Iterator i = ojo.keys();
			while (i.hasNext()) {
				String key = (String) i.next();
				fileUrls.put(key, ojo.optString(key));
			}
		}
		if (jo.has("eshop_rs")) {
			eshop = new EShop();
			eshop.parseJson(jo.optJSONObject("eshop_rs"));
		}
		useTime = jo.optString("use_time");
		useTimeStart = jo.optString("use_time_start");
		useTimeEnd = jo.optString("use_time_end");
		// displayPrice takes discount as a fraction off shopPrice: 100 with discount 0.2 gives
		// 100*(1-0.2) = "80.00". It is computed last so both inputs are already read; a missing
		// price or discount makes the product NaN and the text "NaN". String.format uses the
		// default locale, so the decimal separator follows it.
		displayPrice = String.format("%.2f", shopPrice*(1-discount));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(eshopId);
		dest.writeString(goodsName);
		dest.writeString(goodsFile);
		// displayPrice travels as its formatted text rather than being recomputed, so after
		// unparcelling it keeps the value from parsing.
		dest.writeString(displayPrice);
		dest.writeString(goodsTitle);
		dest.writeString(goodsCode);
		dest.writeString(useTime);
		dest.writeString(useTimeStart);
		dest.writeString(useTimeEnd);
		dest.writeParcelable(eshop, flags);
		dest.writeDouble(shopPrice);
		dest.writeDouble(marketPrice);
		dest.writeDouble(discount);
		dest.writeDouble(sharePer);
		dest.writeDouble(sharePrice);
		dest.writeDouble(nowShopPrice);
		dest.writeInt(goodsNumber);
		dest.writeInt(payLimit);
		dest.writeInt(payCountMax);
		dest.writeInt(payCount);
		dest.writeInt(isDelete);
		dest.writeInt(isBuyShare);
		dest.writeInt(isO2o);
		dest.writeString(merchandiserId);
		dest.writeMap(fileUrls);
		// isEnd travels as one byte, 1 for true and 0 otherwise, and any non-zero byte reads back
		// as true.
		dest.writeByte((byte)(isEnd?1:0));
	}

	public static final Parcelable.Creator CREATOR = new Creator() {
		@Override
		public Goods createFromParcel(Parcel source) {
			return new Goods(source);
		}

		@Override
		public Goods[] newArray(int size) {
			return new Goods[size];
		}
	};

	public Goods(Parcel source) {
		id = source.readString();
		eshopId = source.readString();
		goodsName = source.readString();
		goodsFile = source.readString();
		displayPrice = source.readString();
		goodsTitle = source.readString();
		goodsCode = source.readString();
		useTime = source.readString();
		useTimeStart = source.readString();
		useTimeEnd = source.readString();
		eshop = source.readParcelable(Goods.class.getClassLoader());
		shopPrice = source.readDouble();
		marketPrice = source.readDouble();
		discount = source.readDouble();
		sharePer = source.readDouble();
		sharePrice = source.readDouble();
		nowShopPrice = source.readDouble();
		goodsNumber = source.readInt();
		payLimit = source.readInt();
		payCountMax = source.readInt();
		payCount = source.readInt();
		isDelete = source.readInt();
		isBuyShare = source.readInt();
		isO2o = source.readInt();
		merchandiserId = source.readString();
		// readHashMap returns a new map that replaces the initial empty one.
		fileUrls = source.readHashMap(Goods.class.getClassLoader());
		isEnd = source.readByte() != 0;
	}

}
