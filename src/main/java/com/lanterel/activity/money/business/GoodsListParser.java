/*
 * Parses a goods-list response for EshopIndexActivity and appends the goods to the activity's
 * adapter and paging list view. parse returns one of four things: an ArrayList of Goods when
 * status is true, the server's msg string when status is false and msg is present, null when it is
 * false with no msg, or the caught exception. onSuccess branches on that type.
 */
package com.lanterel.activity.money.business;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsListParser implements
        ResponseCallback {
    final EshopIndexActivity activity;

    GoodsListParser(EshopIndexActivity activity) {
        this.activity = activity;
    }


    /**
     * Each Goods gets the activity's shop. A true status without a data object or a good_rs array
     * throws, and the exception becomes the result.
     */
    @Override
    public Object parse(String str) {
        Object result = null;
        try {
            JSONObject json = new JSONObject(str);
            if (json.optBoolean("status")) {
                JSONArray resultList = json.optJSONObject("data")
                        .optJSONArray("good_rs");
                ArrayList goodsArray = new ArrayList();
                result = goodsArray;
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject item = resultList.optJSONObject(i);
                    if (item != null) {
                        Goods goods = new Goods();
                        goods.parseJson(item, item.optJSONObject("goods_file_url"));
                        goods.eshop = activity.shop;
                        goodsArray.add(goods);
                    }
                }
            } else {
                if (json.has("msg")) {
                    result = json.optString("msg");
                }
            }
        } catch (Exception e) {
            result = e;
        }
        return result;
    }


    /**
     * When AppUtils.showMessage returns true, the result counts as handled, and neither
     * setResultSize nor finishLoad runs. Otherwise the number of new goods goes to setResultSize,
     * or 0 after an exception.
     */
    @Override
    public void onSuccess(Object result) {
        if (!AppUtils.showMessage(activity, result)) {
            if (result instanceof ArrayList) {
                ArrayList newLoads = (ArrayList) result;
                Iterator it = newLoads.iterator();
                while (it.hasNext()) {
                    Goods goods = (Goods) it.next();
                    activity.shopAdapter.add(goods);
                }
                activity.listView.setResultSize(newLoads.size());
            } else if (result instanceof Throwable) {
                activity.listView.setResultSize(0);
            }
            activity.listView.finishLoad();
        }

    }


    /**
     * Network failures also end with finishLoad, after the error is shown.
     */
    @Override
    public void onError(Throwable error) {
        activity.showNetError(error);
        activity.listView.finishLoad();
    }
}
