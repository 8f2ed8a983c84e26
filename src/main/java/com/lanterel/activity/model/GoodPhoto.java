/*
 * Holds one goods photo, its id, the goods id and a size-to-URL map, filled from JSON and passed
 * through a Parcel.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class GoodPhoto implements Parcelable {
	public String id;
	public String eshopGoodId;
	/**
	 * @{<尺寸, URL>}
	 */
	public Map fileUrls = new HashMap();
	
	public GoodPhoto() {
	}

	/**
	 * The URL map comes from the separate ojo argument, not from jo; with a null ojo the map stays
	 * as it was, and keys are appended without clearing.
	 */
	public void parseJson(final JSONObject jo,final JSONObject ojo) {
		if (jo == null) {
			return;
		}
		id = jo.optString("id");
		eshopGoodId = jo.optString("eshop_good_id");
		if (ojo != null) {
			Iterator i = ojo.keys();
			while (i.hasNext()) {
				String key = (String) i.next();
				fileUrls.put(key, ojo.optString(key));
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(eshopGoodId);
		// writeMap here and readHashMap in the constructor must stay paired as the last value.
		dest.writeMap(fileUrls);
	}

	public static final Parcelable.Creator CREATOR = new Creator() {
		@Override
		public GoodPhoto createFromParcel(Parcel source) {
			return new GoodPhoto(source);
		}

		@Override
		public GoodPhoto[] newArray(int size) {
			return new GoodPhoto[size];
		}
	};

	public GoodPhoto(Parcel source) {
		id = source.readString();
		eshopGoodId = source.readString();
		fileUrls = source.readHashMap(HashMap.class.getClassLoader());
	}

}
