/*
 * Holds one delivery address, filled either from a server JSON object by parseJson or from a
 * Parcel so it can travel in an Intent. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 收货地址: a delivery address of the user: province, city, district, street and the detail
 * line, the consignee's name and phone, and whether it is the default address (isDefault 1).
 */
public class Address implements Parcelable {
	public String id;
	public String province;
	public String city;
	public String district;
	public String street;
	public String detail;
	/**
	 * 收货人
	 */
	public String name;
	public String phone;
	public int isDefault;

	public Address() {
	}

	/**
	 * A null object leaves every field as it was. Missing string keys become empty strings, and a
	 * missing is_default becomes 0, through optString and optInt.
	 */
	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		id = jo.optString("id");
		province = jo.optString("province");
		city = jo.optString("city");
		district = jo.optString("district");
		street = jo.optString("street");
		detail = jo.optString("detail");
		name = jo.optString("name");
		phone = jo.optString("phone");
		isDefault = jo.optInt("is_default");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(street);
		dest.writeString(detail);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeInt(isDefault);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Address createFromParcel(Parcel source) {
			return new Address(source);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};

	public Address(Parcel source) {
		id = source.readString();
		province = source.readString();
		city = source.readString();
		district = source.readString();
		street = source.readString();
		detail = source.readString();
		name = source.readString();
		phone = source.readString();
		isDefault = source.readInt();
	}
}
