/*
 * Holds one shop coupon rule parsed from JSON, optionally with its nested EShop, and passes it
 * through a Parcel. The selected flag is never read from JSON; it changes only through setSelected
 * or direct assignment, yet it is written and restored with the other fields.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 商户优惠
 * 
 */
public class EShopCoupon implements Parcelable {

	public String id;
	public String eshopId;
	public String userId;
	public long startTime;
	public long endTime;
	public long addTime;
	public double minMoney;
	public double freeMoney;
	/**
	 * 发放数量
	 */
	public int maxNum;
	/**
	 * 已领取数量
	 */
	public int getNum;

	public EShop eshop;
	
	/**
	 * 是否选中
	 */
	public boolean selected = false;

	public EShopCoupon() {
	}

	/**
	 * Missing amounts become NaN through optDouble while missing counts and times become 0; an
	 * "eshop" key creates an EShop even when its value is not an object, and that EShop then stays
	 * at its defaults since EShop.parseJson returns on null.
	 */
	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		id = jo.optString("id");
		eshopId = jo.optString("eshop_id");
		userId = jo.optString("user_id");
		startTime = jo.optLong("start_time");
		endTime = jo.optLong("end_time");
		addTime = jo.optLong("add_time");
		minMoney = jo.optDouble("min_money");
		freeMoney = jo.optDouble("free_money");
		maxNum = jo.optInt("max_num");
		getNum = jo.optInt("get_num");
		if (jo.has("eshop")) {
			eshop = new EShop();
			eshop.parseJson(jo.optJSONObject("eshop"));
		}
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(eshopId);
		dest.writeString(userId);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeLong(addTime);
		dest.writeDouble(minMoney);
		dest.writeDouble(freeMoney);
		dest.writeInt(maxNum);
		dest.writeInt(getNum);
		dest.writeParcelable(eshop, flags);
		// selected is boxed and written with writeValue, so the constructor reads it back with
		// readValue and unboxes the Boolean; both sides must stay in this last position.
		dest.writeValue(selected);
	}
	
	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public EShopCoupon createFromParcel(Parcel source) {
			return new EShopCoupon(source);
		}

		@Override
		public EShopCoupon[] newArray(int size) {
			return new EShopCoupon[size];
		}
	};

	public EShopCoupon(Parcel source) {
		id = source.readString();
		eshopId = source.readString();
		userId = source.readString();
		startTime = source.readLong();
		endTime = source.readLong();
		addTime = source.readLong();
		minMoney = source.readDouble();
		freeMoney = source.readDouble();
		maxNum = source.readInt();
		getNum = source.readInt();
		eshop = source.readParcelable(EShopCoupon.class.getClassLoader());
		selected = (Boolean) source.readValue(EShopCoupon.class.getClassLoader());
	}
}
