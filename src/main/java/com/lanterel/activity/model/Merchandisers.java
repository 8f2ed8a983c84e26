/*
 * Holds a merchandiser, parsed from JSON by parseJson or rebuilt from a Parcel. Besides plain
 * strings, it carries a size-to-url map of avatars and a list of certificate photo urls.
 * writeToParcel and the Parcel constructor write and read these in the same order.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导购/客服: a shop's merchandiser (the "merchandiser_rs" object): name, position, QQ, working
 * hours, avatar urls by size and the urls of the certificate photos.
 */
public class Merchandisers implements Parcelable {
	public String id;
	public String name;
	public String position;
	public String qq;
	public String workTimeStart;
	public String workTimeEnd;
	/**
	 * @{<尺寸, URL>}
	 */
	public HashMap<String, String> avatarUrls = new HashMap<String, String>();
	/**
	 * 认证照片
	 */
	public ArrayList<String> authPhotos = new ArrayList<String>();

	public Merchandisers() {
	}

	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		id = jo.optString("id");
		name = jo.optString("name");
		position = jo.optString("position");
		qq = jo.optString("qq");
		workTimeStart = jo.optString("work_time_start");
		workTimeEnd = jo.optString("work_time_end");
		// Each key of avatar_url is put into the existing map, so a size already present gets the
		// new url. A missing or non-object value leaves the map untouched.
		JSONObject avatar = jo.optJSONObject("avatar_url");
		if (avatar != null) {
			Iterator i = avatar.keys();
			while (i.hasNext()) {
				String key = (String) i.next();
				avatarUrls.put(key, avatar.optString(key));
			}
		}
		JSONArray photos = jo.optJSONArray("auth_photos");
		if (photos != null) {
			// Photo urls are appended to the existing list in array order. A missing auth_photos
			// array adds nothing.
			for (int i = 0; i < photos.length(); i++) {
				authPhotos.add(photos.optString(i));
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
		dest.writeString(name);
		dest.writeString(position);
		dest.writeString(qq);
		dest.writeString(workTimeStart);
		dest.writeString(workTimeEnd);
		dest.writeMap(avatarUrls);
		dest.writeStringList(authPhotos);
	}

	public static final Parcelable.Creator CREATOR = new MerchandisersCreator();

	public Merchandisers(Parcel source) {
		id = source.readString();
		name = source.readString();
		position = source.readString();
		qq = source.readString();
		workTimeStart = source.readString();
		workTimeEnd = source.readString();
		// readMap and readStringList fill the map and list made by the field initializers, which
		// run before this constructor body.
		source.readMap(avatarUrls, Merchandisers.class.getClassLoader());
		source.readStringList(authPhotos);
	}
}
