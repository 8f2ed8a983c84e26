/*
 * Parses one page of a merchandiser's goods, appends it to MerchandiserDetailFragment's goodsData
 * and refreshes the adapter. parse returns a non-empty Goods list, a server message, the caught
 * exception, or null; onSuccess passes it to AppUtils.showMessage and acts only when that returns
 * false.
 */
package com.lanterel.activity.money.goods;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsListCallback implements ResponseCallback {
    final MerchandiserDetailFragment fragment;

    GoodsListCallback(MerchandiserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String response) {
        Object result = null;
        try {
            JSONObject resultJson = new JSONObject(response);
            if (resultJson.optBoolean("status")) {
                JSONObject data = resultJson
                        .optJSONObject("data");
                JSONArray goodsJson = data.optJSONArray("good_rs");
                // An absent or empty "good_rs" array leaves result null, so onSuccess neither
                // appends nor reports a size.
                if (goodsJson != null && goodsJson.length() != 0) {
                    ArrayList<Goods> arrayList = new ArrayList<Goods>();
                    result = arrayList;
                    JSONObject goodJson;
                    for (int i = 0; i < goodsJson.length(); i++) {
                        goodJson = goodsJson.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (goodJson != null) {
                            Goods goods = new Goods();
                            goods.parseJson(goodJson, goodJson.optJSONObject("goods_file_url"));
                            arrayList.add(goods);
                        }
                    }
                }
            } else {
                if (resultJson.has("msg")) {
                    result = resultJson.optString("msg");
                }

            }
        } catch (Exception e) {
            // The exception itself is returned so onSuccess can report a result size of 0 for it.
            result = e;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        if (AppUtils.showMessage(fragment.getActivity(), result)) {
            return;
        } else {
            if (result instanceof ArrayList) {
                ArrayList<Goods> goodsList = (ArrayList<Goods>) result;
                fragment.goodsData.addAll(goodsList);
                fragment.goodsAdapter.notifyDataSetChanged();
                // The size of this page, not of the whole list, is passed on; a page of 4 items
                // reports 4.
                fragment.goodsList.setResultSize(goodsList.size());
            } else if (result instanceof Throwable) {
                fragment.goodsList.setResultSize(0);
            }
        }
    }

    @Override
    public void onError(Throwable error) {

    }
}
