/*
 * Merges the user's claimed coupons into a coupon list fetched earlier. parse collects the
 * eshop_coupon_rule_id of each claimed item. onSuccess marks each coupon in couponList whose id is
 * among them as selected. It then replaces list.coupons with couponList and refreshes the adapter.
 * When AppUtils.showMessage takes the data, the list is still shown, but with no marks.
 */
package com.lanterel.activity.money.business;

import com.lanterel.activity.model.EShopCoupon;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponStatusCallback implements ResponseCallback {
	final EShopCouponList list;
	/**
	 * Coupons from the earlier list request, held until the claimed ids arrive; setSelected
	 * changes its entries in place, and those same objects then fill list.coupons.
	 */
	private final ArrayList couponList;
	
	CouponStatusCallback(EShopCouponList list, ArrayList couponList) {
		this.list = list;
		this.couponList = couponList;
	}
	
	@Override
	public Object parse(String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				JSONArray coups = data
						.optJSONArray("coupon_item_rs");
				if (coups == null || coups.length() == 0) {
					return null;
				}
				ArrayList<String> claimedIds = new ArrayList<String>();
				for (int i = 0; i < coups.length(); i++) {
					JSONObject obj = coups.optJSONObject(i);
					String cpId = obj
							.optString("eshop_coupon_rule_id");
					claimedIds.add(cpId);
				}
				return claimedIds;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(list, data)) {
			list.coupons.clear();

			list.coupons.addAll(couponList);

			list.couponAdapter.notifyDataSetChanged();
		} else if (data instanceof ArrayList<?>) {
			ArrayList<String> couponIds = (ArrayList<String>) data;
			for (int i = 0; i < couponList.size(); i++) {
				EShopCoupon eshopcp = (EShopCoupon) couponList.get(i);
				// Matching uses contains, so each coupon id is compared with equals against the
				// claimed id strings.
				if (couponIds.contains(eshopcp.id)) {
					eshopcp.setSelected(true);
				}
			}
			list.coupons.clear();

			list.coupons.addAll(couponList);

			list.couponAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(Throwable ex) {
		list.showNetError(ex);
	}
}
