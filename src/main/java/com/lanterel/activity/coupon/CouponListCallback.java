/*
 * Parses one page of coupons from a server reply, merges it into the list screen's data and ends
 * the pull-to-refresh state. parse yields a list of coupons, or null when the status flag is
 * false, the array is missing or empty, or the JSON is malformed. onSuccess then replaces or
 * extends the shared coupons list, depending on resetList, and notifies the adapter.
 */
package com.lanterel.activity.coupon;

import com.lanterel.activity.model.UserCoupon;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponListCallback implements ResponseCallback {

	final UserCouponList couponList;
	/**
	 * When true, the current coupons are dropped before the new page is added; otherwise the page
	 * is appended.
	 */
	private final boolean resetList;
	
	CouponListCallback(UserCouponList couponList, boolean resetList) {
		this.couponList = couponList;
		this.resetList = resetList;
	}
	
	@Override
	public Object parse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			if (obj.optBoolean("status")) {
				JSONObject data = obj.optJSONObject("data");
				JSONArray array = data.optJSONArray("coupon_item_rs");
				if (null != array && array.length() != 0) {
					ArrayList<UserCoupon> list = new ArrayList<UserCoupon>();
					for (int i = 0; i < array.length(); i++) {
						obj = array.getJSONObject(i);
						UserCoupon coupon = new UserCoupon();
						coupon.parseJson(obj);
						list.add(coupon);
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (AppUtils.showMessage(couponList, result)) {
			// A result handled as a message counts as zero rows for the list's paging.
			couponList.listView.setResultSize(0);
			couponList.listView.onRefreshComplete();
		} else {
			if (result instanceof ArrayList<?>) {
				if (resetList)
					couponList.coupons.clear();
				@SuppressWarnings("unchecked")
				ArrayList<UserCoupon> coupons = (ArrayList<UserCoupon>) result;
				couponList.coupons.addAll(coupons);
				couponList.listView.setResultSize(coupons.size());
				couponList.adapter.notifyDataSetChanged();
			}
			couponList.listView.onRefreshComplete();
		}
	}

	@Override
	public void onError(Throwable exception) {
		couponList.listView.onRefreshComplete();
		couponList.showNetError(exception);
	}
}
