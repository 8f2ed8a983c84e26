package com.lanterel.activity.util;

import android.app.Activity;
import android.content.Intent;

import com.lanterel.activity.money.business.EshopIndexActivity;
import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONObject;

/**
 * Reply of "eshop_index" for AppUtils.openEshop: the whole reply goes to EshopIndexActivity as
 * the "eshop" extra.
 */
class EshopOpenCallback implements ResponseCallback {
	private final Activity activity;

	EshopOpenCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Three outcomes: an Intent when status is true, the server's msg text when it is
			// false and a msg is given, otherwise null, also for a reply that is not JSON.
			if (json.optBoolean("status")) {
				Intent intent = new Intent(activity, EshopIndexActivity.class);
				intent.putExtra("eshop", response);
				return intent;
			} else if (json.has("msg")) {
				return json.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		// The shop opens only when showMessage returns false for the result and the result is an
		// Intent.
		if (!AppUtils.showMessage(activity, result) && result instanceof Intent) {
			activity.startActivity((Intent) result);
		}
	}

	@Override
	public void onError(Throwable error) {
		AppUtils.showMessage(activity, error);
	}
}
