/*
 * Describes a coupon held by the user, built from JSON together with its shop and the coupon rule
 * it came from, and moved through a Parcel. parseJson builds the nested EShop and EShopCoupon only
 * when their keys exist, then reads the flat fields, the coupon ids it can be merged with, and a
 * share link. writeToParcel and the Parcel constructor use one fixed order, with the two nested
 * objects first.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的优惠券
 * 
 */
public class UserCoupon implements Parcelable {
	public EShop eshop;
	public EShopCoupon eshopCoupon;
	public String eshopCouponRuleId;
	public boolean isUseOk;
	public boolean isOk;
	public String status;
	public String usedTime;
	public String code;
	public String id;
	public String eshopDivideId;
	public String eshopId;
	public String qrcode;
	public String confirmUserId;
	public String usedStatus;
	public String userId;
	public String confirmTime;
	public long endTime;
	public long addTime;
	public double minMoney;
	public double freeMoney;
	public String shareUrl;
	/**
	 * Starts as an empty array, so callers see length 0 rather than null when no merge ids are
	 * given.
	 */
	public Object[] mergeCouponIds = new Object[0];

	public UserCoupon() {
	}

	/**
	 * Flat strings default to empty and amounts to NaN when absent, through the org.json opt
	 * methods.
	 */
	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		if (jo.has("eshop")) {
			eshop = new EShop();
			eshop.parseJson(jo.optJSONObject("eshop"));
		}
		if (jo.has("eshop_coupon_rule")) {
			eshopCoupon = new EShopCoupon();
			eshopCoupon.parseJson(jo.optJSONObject("eshop_coupon_rule"));
		}

		eshopCouponRuleId = jo.optString("eshop_coupon_rule_id");
		isUseOk = jo.optBoolean("is_use_ok");
		isOk = jo.optBoolean("is_ok");
		status = jo.optString("status");
		usedTime = jo.optString("used_time");
		code = jo.optString("code");
		id = jo.optString("id");
		eshopDivideId = jo.optString("eshop_divide_id");
		eshopId = jo.optString("eshop_id");
		qrcode = jo.optString("qrcode");
		confirmUserId = jo.optString("confirm_user_id");
		usedStatus = jo.optString("used_status");
		userId = jo.optString("user_id");
		confirmTime = jo.optString("confirm_time");
		endTime = jo.optLong("end_time");
		addTime = jo.optLong("add_time");
		minMoney = jo.optDouble("min_money");
		freeMoney = jo.optDouble("free_money");
		// The array is replaced only when the JSON array exists and is non-empty. Each entry is
		// stored as a boxed Integer from optInt, so [12, "34", "x"] becomes {12, 34, 0}: numeric
		// strings are converted and anything else becomes 0.
		JSONArray ja = jo.optJSONArray("merge_eshop_coupon_item_ids");
		if (ja != null && ja.length() != 0) {
			mergeCouponIds = new Object[ja.length()];
			for (int i = 0; i < ja.length(); i++) {
				mergeCouponIds[i] = ja.optInt(i);
			}
		}
		shareUrl = jo.optString("share_url");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(eshop, flags);
		dest.writeParcelable(eshopCoupon, flags);
		dest.writeString(eshopCouponRuleId);
		// The two booleans are boxed for writeValue and must be read back with readValue and a
		// Boolean cast, in this same position.
		dest.writeValue(isUseOk);
		dest.writeValue(isOk);
		dest.writeString(status);
		dest.writeString(usedTime);
		dest.writeString(code);
		dest.writeString(id);
		dest.writeString(eshopDivideId);
		dest.writeString(eshopId);
		dest.writeString(qrcode);
		dest.writeString(confirmUserId);
		dest.writeString(usedStatus);
		dest.writeString(userId);
		dest.writeString(confirmTime);
		dest.writeLong(endTime);
		dest.writeLong(addTime);
		dest.writeDouble(minMoney);
		dest.writeDouble(freeMoney);
		dest.writeArray(mergeCouponIds);
		dest.writeString(shareUrl);
	}

	public static final Parcelable.Creator CREATOR = new Creator() {
		@Override
		public UserCoupon createFromParcel(Parcel source) {
			return new UserCoupon(source);
		}

		@Override
		public UserCoupon[] newArray(int size) {
			return new UserCoupon[size];
		}
	};

	public UserCoupon(Parcel source) {
		eshop = source.readParcelable(UserCoupon.class.getClassLoader());
		eshopCoupon = source.readParcelable(UserCoupon.class.getClassLoader());
		eshopCouponRuleId = source.readString();
		isUseOk = (Boolean) source.readValue(UserCoupon.class.getClassLoader());
		isOk = (Boolean) source.readValue(UserCoupon.class.getClassLoader());
		status = source.readString();
		usedTime = source.readString();
		code = source.readString();
		id = source.readString();
		eshopDivideId = source.readString();
		eshopId = source.readString();
		qrcode = source.readString();
		confirmUserId = source.readString();
		usedStatus = source.readString();
		userId = source.readString();
		confirmTime = source.readString();
		endTime = source.readLong();
		addTime = source.readLong();
		minMoney = source.readDouble();
		freeMoney = source.readDouble();
		// readArray returns a fresh Object[] holding the Integer values written by writeArray.
		mergeCouponIds = source.readArray(UserCoupon.class.getClassLoader());
		shareUrl = source.readString();
	}

}
