package com.lanterel.activity.util;

import android.app.Activity;
import android.content.Intent;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.money.goods.GoodsDetailActivity;
import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONObject;

/**
 * Reply of "good_info" for AppUtils.openGoodsDetail: data.good_rs (with its goods_file_url)
 * becomes the Goods that GoodsDetailActivity reads from "goods_detail".
 */
class GoodsOpenCallback implements ResponseCallback {
	private final Activity activity;

	GoodsOpenCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Same three outcomes as the shop reply: an Intent, the msg text, or null.
			if (json.optBoolean("status")) {
				// With no data or good_rs object, this or the next line throws, and the catch
				// below turns the result into null.
				JSONObject good = json.optJSONObject("data").optJSONObject("good_rs");
				Goods goods = new Goods();
				goods.parseJson(good, good.optJSONObject("goods_file_url"));
				Intent intent = new Intent(activity, GoodsDetailActivity.class);
				intent.putExtra("goods_detail", goods);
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
		// The detail screen opens only when showMessage returns false and the result is an Intent.
		if (!AppUtils.showMessage(activity, result) && result instanceof Intent) {
			activity.startActivity((Intent) result);
		}
	}

	@Override
	public void onError(Throwable error) {
		AppUtils.showMessage(activity, error);
	}
}
