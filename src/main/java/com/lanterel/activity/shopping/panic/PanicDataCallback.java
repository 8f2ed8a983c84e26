/*
 * Turns the "index_sale" response into a list of FlashSale objects and applies it to
 * PanicActivity. parse yields an ArrayList, the server's "msg" string, or null. onSuccess gives
 * AppUtils.showMessage the first chance at the value; otherwise it replaces the rows (on a pull)
 * or appends them. A pull's refresh indicator is closed on every path, including onError.
 */
package com.lanterel.activity.shopping.panic;

import com.lanterel.activity.model.FlashSale;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PanicDataCallback implements ResponseCallback {
	/**
	 * Fixed for the one request this callback was created for.
	 */
	final PanicActivity activity;
	private final boolean isPull;

	PanicDataCallback(PanicActivity activity, boolean isPull) {
		this.activity = activity;
		this.isPull = isPull;
	}

	@Override
	public Object parse(String body) {
		try {
			JSONObject result = new JSONObject(body);
			// A missing or false "status" falls through to the "msg" branch, and with neither,
			// parse returns null. If "data" or "area_sale_rs" is absent, the resulting
			// NullPointerException is caught and parse also returns null.
			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				JSONArray groups = data.optJSONArray("area_sale_rs");
				ArrayList<FlashSale> flashSales = new ArrayList<FlashSale>();
				for (int i = 0; i < groups.length(); i++) {
					JSONObject j = groups.optJSONObject(i);
					FlashSale item = new FlashSale();
					item.fromJson(j);
					flashSales.add(item);
				}
				return flashSales;
			} else if (result.has("msg")) {
				return result.optString("msg");
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(activity, data)) {
			if (isPull)
				activity.listView.onRefreshComplete();
			return;
		}
		if (data instanceof ArrayList<?>) {
			if (isPull)
				activity.adapter.clear();
			ArrayList<FlashSale> flashSales = (ArrayList<FlashSale>) data;
			for (FlashSale item : flashSales) {
				activity.adapter.add(item);
			}
		}
		// The refresh indicator is closed on every pull outcome; the early return above closes it
		// when showMessage handled the result.
		if (isPull)
			activity.listView.onRefreshComplete();
	}

	@Override
	public void onError(Throwable e) {
		if (isPull)
			activity.listView.onRefreshComplete();
	}

}
