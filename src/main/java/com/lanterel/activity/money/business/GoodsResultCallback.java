/*
 * Loads a page of goods into EshopIndexFragment's list. parse turns the good_rs array into Goods;
 * failing that, it returns the server msg or the caught exception. onSuccess appends each item to
 * goodsAdapter, tells the load-more list how many arrived and ends its loading state. Unlike
 * GoodsDetailResultCallback, it attaches no shop to the items.
 */
package com.lanterel.activity.money.business;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsResultCallback implements ResponseCallback {
	final EshopIndexFragment owner;

	GoodsResultCallback(EshopIndexFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onError(Throwable ex) {
		owner.showNetError(ex);
		owner.listView.finishLoad();
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(owner.getActivity(), data)) {
			return;
		}
		if (data instanceof ArrayList<?>) {
			ArrayList<?> goods = (ArrayList<?>) data;
			for (Object g : goods) {
				owner.goodsAdapter.add((Goods) g);
			}
			owner.listView.setResultSize(goods.size());
		} else if (data instanceof Throwable) {
			owner.listView.setResultSize(0);
		}
		owner.listView.finishLoad();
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

					// Null array entries are skipped, so goods.size() can be less than the length
					// of good_rs.
					if (o == null) {
						continue;
					}
					JSONObject files = o.optJSONObject("goods_file_url");

					g.parseJson(o, files);
					goods.add(g);
				}
			} else if (result.has("msg")) {
				obj = result.optString("msg");
			}
		} catch (Exception e) {
			// Keeping the exception as the result lets onSuccess report 0 results for an
			// unreadable reply.
			obj = e;
		}

		return obj;
	}
}
