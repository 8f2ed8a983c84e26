/*
 * Parses the "area_list" response from the non-geo branch of SortActivity.loadTypeGoods into a
 * list of Goods. A thrown exception becomes null rather than being returned. onError passes the
 * error to handleResult, which sets the result size to 0, and then closes the indicator.
 */
package com.lanterel.activity.shopping.sort;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsListCallback implements ResponseCallback {
	final SortActivity activity;

	GoodsListCallback(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String body) {
		try {
			JSONObject result = new JSONObject(body);
			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				JSONArray groups = data.optJSONArray("good_rs");
				ArrayList<Goods> gs = new ArrayList<Goods>();
				for (int i = 0; i < groups.length(); i++) {
					Goods g = new Goods();
					JSONObject go = groups.optJSONObject(i);
					g.parseJson(go, go.optJSONObject("goods_file_url"));
					gs.add(g);
				}
				return gs;

			} else if (result.has("msg")) {
				return result.optString("msg");
			}
		} catch (Exception e) {
			// A parse failure yields null, so handleResult takes neither its list branch nor its
			// Throwable branch.
			return null;
		}
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		activity.handleResult(data);
	}

	@Override
	public void onError(Throwable e) {
		activity.handleResult(e);
		activity.listView.onRefreshComplete();
	}

}
