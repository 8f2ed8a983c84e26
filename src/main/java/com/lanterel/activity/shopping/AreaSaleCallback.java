/*
 * Parses the flash-sale response into FlashSale objects held in the fragment's own areaSaleList,
 * then hands that list to the fragment to fill the panic-buy section. parse turns the raw string
 * into the list that onSuccess expects. A failed request calls loadSaleGoods again after five
 * seconds.
 */
package com.lanterel.activity.shopping;

import android.os.Handler;

import com.lanterel.activity.model.FlashSale;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AreaSaleCallback implements ResponseCallback {
    final ShoppingFragment fragment;

    AreaSaleCallback(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            if (obj.optBoolean("status")) {
                // The list is cleared only when status is true, so a failed response keeps the
                // previous sales. The same list object is returned, so fillPanicGoods reads the
                // fragment's field.
                fragment.areaSaleList.clear();
                JSONObject dataObj = obj.optJSONObject("data");
                JSONArray dataArray = dataObj.optJSONArray("area_sale_rs");
                for (int i = 0; i < dataArray.length(); i++) {
                    FlashSale sale = new FlashSale();
                    sale.fromJson(dataArray.optJSONObject(i));
                    fragment.areaSaleList.add(sale);
                }
                return fragment.areaSaleList;
            }
        } catch (Exception e) {
        }
        // A false status, a missing data or area_sale_rs field, or bad JSON all end here as null.
        return null;
    }

    @Override
    public void onSuccess(Object data) {
        if (AppUtils.showMessage(fragment.getHostActivity(), data)) {
            return;
        } else if (data instanceof List) {
            fragment.fillPanicGoods((List) data);
        }
    }

    @Override
    public void onError(Throwable ex) {
        // Any error retries after a pause, not at once, so a failing network is not flooded.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fragment.loadSaleGoods();
            }
        }, 5000);
    }
}
