/*
 * Loads one page of a shop's goods into BusinessDetailActivity's list. parse turns the good_rs
 * array into Goods tagged with activity.shop; failing that, it returns the server msg or the
 * thrown exception. onSuccess appends the goods to the adapter, reports the page's item count to
 * the load-more list and ends its loading state.
 */
package com.lanterel.activity.money.business;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsDetailResultCallback implements ResponseCallback {
	final BusinessDetailActivity activity;

	GoodsDetailResultCallback(BusinessDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Throwable ex) {
		activity.showNetError(ex);
		activity.listView.finishLoad();
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(activity, data)) {
			return;
		}
		if (data instanceof ArrayList<?>) {
			ArrayList<?> goods = (ArrayList<?>) data;
			for (Object g : goods) {
				activity.adapter.add((Goods) g);
			}
			// The list receives this page's item count, while a parse exception is reported as 0
			// results.
			activity.listView.setResultSize(goods.size());
		} else if (data instanceof Throwable) {
			activity.listView.setResultSize(0);
		}
		activity.listView.finishLoad();

	}

	@Override
	public Object parse(String content) {
		Object obj = null;

		try {
			JSONObject result = new JSONObject(content);

			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				JSONArray goodsArray = data.optJSONArray("good_rs");
				ArrayList<Goods> goods = new ArrayList<Goods>();
				obj = goods;
				for (int i = 0; i < goodsArray.length(); i++) {
					Goods g = new Goods();
					JSONObject o = goodsArray.optJSONObject(i);

					// Null entries in good_rs are skipped, so the returned list can be shorter
					// than the array, and that shorter size is what setResultSize gets.
					if (o == null) {
						continue;
					}
					JSONObject files = o.optJSONObject("goods_file_url");

					g.parseJson(o, files);
					g.eshop = activity.shop;
					goods.add(g);
				}
			} else if (result.has("msg")) {
				obj = result.optString("msg");
			}
		} catch (Exception e) {
			// Returning the exception itself lets onSuccess tell an unreadable reply from an empty
			// page.
			obj = e;
		}

		return obj;
	}
}
