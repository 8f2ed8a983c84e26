/*
 * Holds a red packet record, filled from a server JSON object by parseJson or from a Parcel,
 * optionally with the sponsoring shop as a nested EShop. writeToParcel writes eshop first and the
 * scalar fields after it. The Parcel constructor reads them back in exactly that order.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 礼金(红包): a red packet the user sent or got. divideType "0" is a whole packet; others are
 * split among several people (totalCount shares, currentCount of them taken). openStatus "0"
 * means not opened yet. Times are in seconds.
 */
public class UserDivideSend implements Parcelable {
	public String divideId;
	public String divideType;
	public long expireTime;
	public long getTime;
	public int currentCount;
	public int totalCount;
	public double totalMoney;
	public double remainMoney;
	public String openStatus;
	/**
	 * 来源
	 */
	public String source;
	/**
	 * 礼金类型
	 */
	public String packetType;
	public String shareUrl;
	/**
	 * 赞助商家
	 */
	public EShop eshop;

	public UserDivideSend() {
	}

	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		divideId = jo.optString("id");
		divideType = jo.optString("divide_type");
		// optLong and optInt give 0 and optDouble gives NaN when a key is missing, so an absent
		// total_money reads as NaN rather than 0.
		expireTime = jo.optLong("expire_time");
		getTime = jo.optLong("get_time");
		currentCount = jo.optInt("current_count");
		totalCount = jo.optInt("total_count");
		totalMoney = jo.optDouble("total_money");
		remainMoney = jo.optDouble("remain_money");
		openStatus = jo.optString("open_status");
		source = jo.optString("source");
		packetType = jo.optString("packet_type");
		shareUrl = jo.optString("share_url");
		// eshop is created only when the key is present; otherwise it is left as it was.
		if (jo.has("eshop")) {
			eshop = new EShop();
			eshop.parseJson(jo.optJSONObject("eshop"));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable also accepts a null eshop, which readParcelable then returns as null.
		dest.writeParcelable(eshop, flags);
		dest.writeString(divideId);
		dest.writeString(divideType);
		dest.writeLong(expireTime);
		dest.writeLong(getTime);
		dest.writeInt(currentCount);
		dest.writeInt(totalCount);
		dest.writeDouble(totalMoney);
		dest.writeDouble(remainMoney);
		dest.writeString(openStatus);
		dest.writeString(source);
		dest.writeString(packetType);
		dest.writeString(shareUrl);
	}

	public static final Parcelable.Creator CREATOR = new UserDivideSendCreator();

	public UserDivideSend(Parcel source) {
		eshop = source.readParcelable(UserDivideSend.class.getClassLoader());
		divideId = source.readString();
		divideType = source.readString();
		expireTime = source.readLong();
		getTime = source.readLong();
		currentCount = source.readInt();
		totalCount = source.readInt();
		totalMoney = source.readDouble();
		remainMoney = source.readDouble();
		openStatus = source.readString();
		// The constructor parameter named source hides the field, so the field needs this.
		this.source = source.readString();
		packetType = source.readString();
		shareUrl = source.readString();
	}
}
