/*
 * Parses the shop's coupon list and routes it by login state. Logged-out users get the coupons
 * appended to list.coupons and shown at once. Logged-in users have the parsed list handed to
 * list.loadUserCoupons instead of being shown here.
 */
package com.lanterel.activity.money.business;

import com.lanterel.activity.model.EShopCoupon;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponListCallback implements ResponseCallback {
	final EShopCouponList list;
	
	CouponListCallback(EShopCouponList list) {
		this.list = list;
	}
	
	@Override
	public Object parse(String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.optBoolean("status")) {
				JSONArray coups = result.optJSONObject("data").getJSONArray(
						"coupon_rs");
				// An empty coupon_rs array yields null, not an empty list, so onSuccess never
				// reaches the list branch and list.coupons is left as it was.
				if (coups == null || coups.length() == 0) {
					return null;
				}
				ArrayList<EShopCoupon> couponList = new ArrayList<EShopCoupon>();
				for (int i = 0; i < coups.length(); i++) {
					EShopCoupon cp = new EShopCoupon();
					cp.parseJson(coups.optJSONObject(i));
					couponList.add(cp);
				}
				return couponList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(list, data)) {
			return;
		}
		if (data instanceof ArrayList<?>) {
			ArrayList<EShopCoupon> couponList = (ArrayList<EShopCoupon>) data;
			if (!AppSession.LoginManager.isLoggedIn()) {
				// Appends rather than replaces, so entries already in list.coupons stay;
				// CouponStatusCallback, by contrast, clears the list before refilling it.
				list.coupons.addAll(couponList);
				list.couponAdapter.notifyDataSetChanged();
			} else {
				list.loadUserCoupons(couponList);
			}
		}
	}

	@Override
	public void onError(Throwable ex) {
		list.showNetError(ex);
	}
}
