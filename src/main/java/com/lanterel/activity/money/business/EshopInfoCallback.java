package com.lanterel.activity.money.business;

import android.content.Intent;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

/**
 * Stores the raw shop JSON in the "eshop" extra of the activity intent on success.
 */
class EshopInfoCallback implements ResponseCallback {
	final EshopIndexActivity activity;
	
	EshopInfoCallback(EshopIndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object parse(String content) {
		Object obj = null;

		try {
			JSONObject result = new JSONObject(content);

			// Failure and bad JSON give a message or null.
			if (result.optBoolean("status")) {
				Intent i = activity.getIntent();
				i.putExtra("eshop", content);
				obj = i;
			} else if (result.has("msg")) {
				obj = result.optString("msg");
			}
		} catch (Exception e) {

		}
		return obj;
	}

	@Override
	public void onSuccess(Object data) {
		// Only a parsed shop goes on to the list; a server message is shown instead.
		if (AppUtils.showMessage(activity, data) || !(data instanceof Intent)) {
			return;
		}
		activity.setupList();

		// Loads the current page, then moves the counter on.
		activity.loadGoods(activity.page++);
	}

	@Override
	public void onError(Throwable ex) {
		ex.printStackTrace();
		
	}
}
