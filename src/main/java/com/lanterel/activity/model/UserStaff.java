package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 店员: a shop the user promotes coupons for as staff, with the link the user shares for it.
 */
public class UserStaff implements Parcelable {
	public EShop eshop;
	public String shareLink;

	public UserStaff() {
	}

	/**
	 * A null jo leaves both fields as they were; a missing eshop key leaves eshop as it was.
	 */
	public void parse(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		if (jo.has("eshop")) {
			eshop = new EShop();
			eshop.parseJson(jo.optJSONObject("eshop"));
		}
		shareLink = jo.optString("share_link");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in the same order as the reads in UserStaff(Parcel).
		dest.writeParcelable(eshop, flags);
		dest.writeString(shareLink);
	}

	public static final Parcelable.Creator CREATOR = new UserStaffCreator();

	public UserStaff(Parcel source) {
		eshop = source.readParcelable(UserStaff.class.getClassLoader());
		shareLink = source.readString();
	}
}
