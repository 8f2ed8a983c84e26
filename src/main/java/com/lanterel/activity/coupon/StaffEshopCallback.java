/*
 * Turns a shop-details reply into an intent for the shop's index screen and starts that screen.
 * When status is true, parse passes the raw response string on as the eshop extra. It returns the
 * server message when status is false, and null otherwise. onError only logs.
 */
package com.lanterel.activity.coupon;

import android.content.Intent;

import com.lanterel.activity.money.business.EshopIndexActivity;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class StaffEshopCallback implements ResponseCallback {

	final UserStaffActivity activity;
	
	StaffEshopCallback(UserStaffActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object parse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			if (obj.optBoolean("status")) {
				Intent intent = new Intent(activity, EshopIndexActivity.class);
				intent.putExtra("eshop", response);
				return intent;
			} else if (obj.has("msg"))
				return obj.optString("msg");
		} catch (Exception e) {}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (!AppUtils.showMessage(activity, result)) {
			Intent intent = (Intent) result;
			activity.startActivity(intent);
		}
	}

	@Override
	public void onError(Throwable exception) {
		exception.printStackTrace();
	}
}
