/*
 * Holds one shop record built from a JSON object and carried between Android components as a
 * Parcelable. parseJson fills the scalar fields, copies the logo size-to-URL pairs, builds an
 * EShopCoupon for each entry of the "coupon" array and an EshopPacket when "packet" is present.
 * writeToParcel and the Parcel constructor must handle fields in the same order, and CREATOR
 * routes unparcelling to that constructor.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EShop implements Parcelable {
	public String shopId;
	public String shopCode;
	public String name;
	public String addr;
	public String url;
	public String wapUrl;
	/**
	 * 纬度
	 */
	public double latitude;
	/**
	 * 经度
	 */
	public double longitude;
	public String mobile;
	/**
	 * 是否关闭
	 */
	public int closed;
	/**
	 * 是否屏蔽
	 */
	public int blocked;
	/**
	 * 地址区域
	 */
	public String addrDistrict;
	/**
	 * 可合并使用的优惠券最大数量
	 */
	public int couponMergeMax;
	/**
	 * @{<尺寸, URL>}
	 */
	public Map logoFileUrls = new HashMap();

	/**
	 * 优惠券
	 */
	public ArrayList coupons = new ArrayList();
	
	/**
	 * 商户红包
	 */
	public EshopPacket packet;

	public EShop() {
	}

	/**
	 * Missing keys fall back to the org.json defaults: empty strings and zero ints. The logo map
	 * and coupon list are appended to, not cleared, so parsing twice into one instance adds
	 * duplicate coupons.
	 */
	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		shopId = jo.optString("id");
		name = jo.optString("name");
		addr = jo.optString("addr");
		url = jo.optString("url");
		wapUrl = jo.optString("wap_url");
		// opt returns null for a missing key and a JSON null compares equal to null, so a missing,
		// null or empty-string latitude becomes 0 instead of the NaN that optDouble would give.
		Object o = jo.opt("location_lat");
		if (o == null || o.equals(null) || o.equals("")) {
			latitude = 0;
		} else {
			latitude = jo.optDouble("location_lat");
		}
		o = jo.opt("location_lng");
		if (o == null || o.equals(null) || o.equals("")) {
			longitude = 0;
		} else {
			longitude = jo.optDouble("location_lng");
		}
		mobile = jo.optString("mobile");
		closed = jo.optInt("is_close");
		blocked = jo.optInt("is_block");
		addrDistrict = jo.optString("addr_district");
		couponMergeMax = jo.optInt("coupon_merge_max");
		JSONObject logoFileUrlsJo = jo.optJSONObject("logo_file_url");
		if (logoFileUrlsJo != null) {
			Iterator i = logoFileUrlsJo.keys();
			while (i.hasNext()) {
				String key = (String) i.next();
				logoFileUrls.put(key, logoFileUrlsJo.optString(key));
			}
		}
		if (jo.has("coupon")) {
			if (jo.optJSONArray("coupon") != null) {
				// Only an actual array is read; an element that is not an object still adds an
				// EShopCoupon left at its defaults, because EShopCoupon.parseJson returns early on
				// null.
				JSONArray ja = jo.optJSONArray("coupon");
				for (int i = 0; i < ja.length(); i++) {
					EShopCoupon coupon = new EShopCoupon();
					coupon.parseJson(ja.optJSONObject(i));
					coupons.add(coupon);
				}
			}
		}
		// packet is created whenever the key exists, even when its value is null or not an object.
		if (jo.has("packet")) {
			packet = new EshopPacket();
			packet.parseJson(jo.optJSONObject("packet"));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopId);
		dest.writeString(shopCode);
		dest.writeString(name);
		dest.writeString(addr);
		dest.writeString(url);
		dest.writeString(wapUrl);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(mobile);
		dest.writeInt(closed);
		dest.writeInt(blocked);
		dest.writeInt(couponMergeMax);
		dest.writeMap(logoFileUrls);
		dest.writeString(addrDistrict);
		// writeParcelable records a null marker when packet is null, so the matching
		// readParcelable yields null again.
		dest.writeParcelable(packet, flags);
		dest.writeList(coupons);
	}

	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public EShop createFromParcel(Parcel source) {
			return new EShop(source);
		}

		@Override
		public EShop[] newArray(int size) {
			return new EShop[size];
		}
	};

	public EShop(Parcel source) {
		shopId = source.readString();
		shopCode = source.readString();
		name = source.readString();
		addr = source.readString();
		url = source.readString();
		wapUrl = source.readString();
		latitude = source.readDouble();
		longitude = source.readDouble();
		mobile = source.readString();
		closed = source.readInt();
		blocked = source.readInt();
		couponMergeMax = source.readInt();
		logoFileUrls = source.readHashMap(EShop.class.getClassLoader());
		addrDistrict = source.readString();
		packet = source.readParcelable(EShop.class.getClassLoader());
		// readList fills the already allocated coupons list, rebuilding each EShopCoupon through
		// its CREATOR found with this class loader.
		source.readList(coupons, EShop.class.getClassLoader());
	}

}
