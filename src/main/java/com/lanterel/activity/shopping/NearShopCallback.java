/*
 * Turns the nearby-shops response into a flat list of Goods, one for each product of each shop,
 * each carrying its shop as an EShop. A successful response is also saved raw under
 * shopping_index_near. On the next start, initNearSection replays it through this same callback
 * before asking the server again. onSuccess fills the near section only when it receives an
 * ArrayList; errors are ignored.
 */
package com.lanterel.activity.shopping;

import android.content.SharedPreferences;

import com.lanterel.activity.model.EShop;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NearShopCallback implements ResponseCallback {
    final ShoppingFragment fragment;

    NearShopCallback(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            if (obj.optBoolean("status")) {

                // The body is saved before parsing, so a response with status true is cached even
                // if the parsing below then fails.
                SharedPreferences.Editor editor = fragment.prefs.edit();//实例化编辑器
                editor.putString("shopping_index_near", result);
                editor.commit();//提交信息

                List nearList = new ArrayList();
                JSONObject dataObj = obj.optJSONObject("data");
                JSONArray shopArray = dataObj.optJSONArray("eshop_rs");
                for (int i = 0; i < shopArray.length(); i++) {

                    JSONObject shopObject = shopArray.optJSONObject(i);
                    Object goodArray = shopObject.opt("good_rs");
                    // Shops whose good_rs is absent, JSON null, the string "null" or not an array
                    // add no goods and are skipped.
                    if (goodArray == null || goodArray.equals(null) || goodArray.equals("null") || !(goodArray instanceof JSONArray))
                        continue;
                    for (int k = 0; k < ((JSONArray) goodArray).length(); k++) {
                        Goods goods = new Goods();
                        JSONObject goodObject = ((JSONArray) goodArray).optJSONObject(k);
                        goods.parseJson(goodObject, goodObject.optJSONObject("goods_file_url"));
                        // A new EShop is parsed from the shop object for every product, so
                        // products of one shop hold separate shop objects.
                        goods.eshop = new EShop();
                        goods.eshop.parseJson(shopObject);
                        nearList.add(goods);
                    }
                }
                return nearList;
            } else {
                if (obj.has("msg"))
                    return obj.optString("msg");
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onSuccess(Object data) {
        if (AppUtils.showMessage(fragment.getHostActivity(), data)) {
            return;
        }
        if (data instanceof ArrayList) {
            List<Goods> goodsList = (List) data;
            fragment.fillNearGoods(goodsList);
        }
    }

    @Override
    public void onError(Throwable ex) {

    }
}
