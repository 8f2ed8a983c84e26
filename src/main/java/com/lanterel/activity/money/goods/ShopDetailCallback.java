package com.lanterel.activity.money.goods;

import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the activity's existing shop object from the response and, once that succeeds, shows the
 * activity's shop section.
 */
class ShopDetailCallback implements ResponseCallback {
    final GoodsDetailActivity activity;

    ShopDetailCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String response) {
        EShop result = null;
        try {
            JSONObject dataJson = new JSONObject(response)
                    .optJSONObject("data");
            // The shared shop instance is updated in place, so a parse that fails partway can
            // leave it partly filled.
            activity.shop.parseJson(dataJson);
            result = activity.shop;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result means parsing failed, so the shop section is not filled.
        if (result != null) {
            activity.showShopInfo();
        }
    }

    @Override
    public void onError(Throwable error) {

    }
}
