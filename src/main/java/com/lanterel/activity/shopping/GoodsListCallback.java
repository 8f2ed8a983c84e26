/*
 * Parses the area goods response into Goods objects and passes them to the fragment's hot-goods
 * section. parse returns a new list when status is true. When status is false and a msg exists, it
 * returns that msg text, and otherwise null; onSuccess fills the section only for a List. A failed
 * request calls loadAreaGoods again after five seconds.
 */
package com.lanterel.activity.shopping;

import android.os.Handler;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsListCallback implements ResponseCallback {
    final ShoppingFragment fragment;

    GoodsListCallback(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            if (obj.optBoolean("status")) {
                JSONObject dataObj = obj.optJSONObject("data");
                JSONArray dataArray = dataObj.optJSONArray("good_rs");
                // A fresh list is made for each response, unlike AreaSaleCallback, which reuses
                // the fragment's list.
                List goodsList = new ArrayList();
                for (int i = 0; i < dataArray.length(); i++) {
                    Goods good = new Goods();
                    JSONObject goodObj = dataArray.optJSONObject(i);
                    good.parseJson(goodObj, goodObj.optJSONObject("goods_file_url"));
                    goodsList.add(good);
                }
                return goodsList;
            } else {
                if (obj.has("msg"))
                    return obj.optString("msg");
            }
        } catch (Exception e) {
        }
        // A malformed body, or a missing data or good_rs field, throws inside the try and ends
        // here as null.
        return null;
    }

    @Override
    public void onSuccess(Object data) {
        if (AppUtils.showMessage(fragment.getHostActivity(), data)) {
            return;
        } else if (data instanceof List) {
            fragment.fillHotGoods((List) data);
        }
    }

    @Override
    public void onError(Throwable ex) {
        // Any error retries after a pause, not at once, so a failing network is not flooded.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fragment.loadAreaGoods();
            }
        }, 5000);
    }
}
