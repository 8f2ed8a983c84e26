/*
 * Models one promotion earnings entry parsed from JSON, with the related shop, the divide setting
 * as a UserDivideSend, and the user's display name and avatar URLs taken from a nested user
 * object. Each nested part is created only when its key is present, and the whole record moves
 * through a Parcel in a fixed field order.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 我的推广收益
 * 
 */
public class UserDivideGet implements Parcelable {

	public String id;
	public String divideId;
	public String divideType;
	public String userId;
	public double money;
	public long addTime;
	public EShop eshop;
	/**
	 * 分成设置的商品
	 */
	public UserDivideSend divide;
	/**
	 * 用户名字
	 */
	public String username;
	/**
	 * 用户头像
	 */
	public HashMap avatarUrls = new HashMap();

	public UserDivideGet() {
	}

	/**
	 * Scalars use org.json defaults when absent: empty strings, 0 for addTime, NaN for money.
	 */
	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		// An "eshop" or "divide" key that is present but not an object still creates the nested
		// instance, whose parseJson then receives null.
		if (jo.has("eshop")) {
			eshop = new EShop();
			eshop.parseJson(jo.optJSONObject("eshop"));
		}
		if (jo.has("divide")) {
			divide = new UserDivideSend();
			divide.parseJson(jo.optJSONObject("divide"));
		}
		id = jo.optString("id");
		divideId = jo.optString("divide_id");
		divideType = jo.optString("divide_type");
		userId = jo.optString("user_id");
		money = jo.optDouble("money");
		addTime = jo.optLong("add_time");
		// username and avatarUrls come from the nested "user" object, when it is one. Avatar keys
		// are added without clearing earlier entries.
		if (jo.optJSONObject("user") != null) {
			username = jo.optJSONObject("user").optString("show_username");
			JSONObject ojo = jo.optJSONObject("user").optJSONObject(
					"avatar_url");
			if (ojo != null) {
				Iterator i = ojo.keys();
				while (i.hasNext()) {
					String key = (String) i.next();
					avatarUrls.put(key, ojo.optString(key));
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nested objects go first; a null one is written as a null marker and reads back as null.
		dest.writeParcelable(eshop, flags);
		dest.writeParcelable(divide, flags);
		dest.writeString(id);
		dest.writeString(divideId);
		dest.writeString(divideType);
		dest.writeString(userId);
		dest.writeDouble(money);
		dest.writeLong(addTime);
		dest.writeString(username);
		// avatarUrls is last in both write and read; readHashMap replaces the initial map with a
		// new one.
		dest.writeMap(avatarUrls);
	}

	public static final Parcelable.Creator CREATOR = new Creator() {
		@Override
		public UserDivideGet createFromParcel(Parcel source) {
			return new UserDivideGet(source);
		}

		@Override
		public UserDivideGet[] newArray(int size) {
			return new UserDivideGet[size];
		}
	};

	public UserDivideGet(Parcel source) {
		eshop = source.readParcelable(UserDivideGet.class.getClassLoader());
		divide = source.readParcelable(UserDivideGet.class.getClassLoader());
		id = source.readString();
		divideId = source.readString();
		divideType = source.readString();
		userId = source.readString();
		money = source.readDouble();
		addTime = source.readLong();
		username = source.readString();
		avatarUrls = source.readHashMap(UserDivideGet.class.getClassLoader());
	}

}
