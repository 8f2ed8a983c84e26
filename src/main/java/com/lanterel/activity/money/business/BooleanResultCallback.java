/*
 * Handles a yes/no server reply for EShopCouponList. parse maps a true "status" to Boolean true,
 * otherwise to the "msg" text or to null. onSuccess reloads the shop's coupons only for true, and
 * only after AppUtils.showMessage has declined the data.
 */
package com.lanterel.activity.money.business;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BooleanResultCallback implements ResponseCallback {
	final EShopCouponList list;
	BooleanResultCallback(EShopCouponList list) {
		this.list = list;
	}
	
	@Override
	public Object parse(String json) {
		try {
			JSONObject result = new JSONObject(json);

			if (result.optBoolean("status")) {
				return true;
			} else if (result.has("msg")) {
				return result.optString("msg");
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
		if (data instanceof Boolean) {
			list.loadEshopCoupons();
		}
	}

	@Override
	public void onError(Throwable ex) {
		list.showNetError(ex);
	}
}
