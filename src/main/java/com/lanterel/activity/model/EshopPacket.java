package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 商户红包: a shop's red packet offer (the shop's "packet" object): its code to claim it, the
 * amount of each packet, how many there were and are left, and when the offer ends.
 */
public class EshopPacket implements Parcelable {
	public String id;
	public String code;
	public double price;
	public int total;
	/**
	 * 剩余个数
	 */
	public int remaining;
	public long endTime;

	public EshopPacket() {
	}

	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		id = jo.optString("id");
		code = jo.optString("code");
		// A missing price reads as NaN. A missing count or end_time reads as 0.
		price = jo.optDouble("price");
		total = jo.optInt("total");
		remaining = jo.optInt("remaining");
		endTime = jo.optLong("end_time");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in EshopPacket(Parcel).
		dest.writeString(id);
		dest.writeString(code);
		dest.writeDouble(price);
		dest.writeInt(total);
		dest.writeInt(remaining);
		dest.writeLong(endTime);
	}

	public static final Parcelable.Creator CREATOR = new EshopPacketCreator();

	public EshopPacket(Parcel source) {
		id = source.readString();
		code = source.readString();
		price = source.readDouble();
		total = source.readInt();
		remaining = source.readInt();
		endTime = source.readLong();
	}
}
