/*
 * Parses the "eshop_geo" response, a list of shops each with its goods, into one flat list of
 * Goods, attaching to each goods the shop it came from. parse returns that list, the "msg" string,
 * null, or the caught exception. Both onSuccess and onError pass the value to
 * SortActivity.handleResult, which calls setResultSize(0) for a Throwable.
 */
package com.lanterel.activity.shopping.sort;

import com.lanterel.activity.model.EShop;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class EshopGoodsCallback implements ResponseCallback {
	final SortActivity activity;

	EshopGoodsCallback(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String body) {
		try {
			JSONObject result = new JSONObject(body);
			if (result.optBoolean("status")) {
				JSONObject data = result.optJSONObject("data");
				JSONArray groups = data.optJSONArray("eshop_rs");
				ArrayList<Goods> gs = new ArrayList<Goods>();
				for (int i = 0; i < groups.length(); i++) {
					JSONObject eshop = groups.optJSONObject(i);
					// Unlike opt, get throws when "good_rs" is missing, which ends the whole parse
					// and returns that exception.
					Object goodsResult = eshop.get("good_rs");
					// A JSON null or the string "null" fails the instanceof JSONArray test, so
					// shops without goods are skipped.
					if (goodsResult != null
							&& !goodsResult.equals(null)
							&& !goodsResult.equals("null")
							&& goodsResult instanceof JSONArray) {
						JSONArray goodsArray = (JSONArray) goodsResult;
						for (int j = 0; j < goodsArray.length(); j++) {
							Goods g = new Goods();
							JSONObject go = goodsArray.optJSONObject(j);
							g.parseJson(go, go.optJSONObject("goods_file_url"));
							// Each goods gets its own EShop parsed from the same shop object, so
							// goods from one shop do not share an instance.
							EShop shop = new EShop();
							shop.parseJson(eshop);
							g.eshop = shop;
							gs.add(g);
						}

					}
				}
				return gs;

			} else if (result.has("msg")) {
				return result.optString("msg");
			}
		} catch (Exception e) {
			return e;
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
