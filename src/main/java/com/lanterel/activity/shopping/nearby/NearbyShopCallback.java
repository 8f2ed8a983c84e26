/*
 * Turns the nearby-shop API response into EShop objects for the map. The value parse returns is
 * what onSuccess receives: a list of shops when status is true, the server's msg string when it is
 * not, or null for malformed JSON or a response that has neither.
 */
package com.lanterel.activity.shopping.nearby;

import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器加载地图上附近的商家
 */
class NearbyShopCallback implements ResponseCallback
{
    final NearBusinessAddressActivity activity;
    
    NearbyShopCallback(NearBusinessAddressActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public Object parse(String response)
    {
        try
        {
            JSONObject resultObj = new JSONObject(response);
            // optBoolean gives false when status is missing or is not a boolean, so such responses
            // fall through to the msg branch.
            if (resultObj.optBoolean("status"))
            {
                JSONObject dataObj = resultObj.optJSONObject("data");
                // A status-true response without data or eshop_rs makes these lookups null, and
                // the loop then throws; the catch turns that into null.
                JSONArray jsonArray = dataObj.optJSONArray("eshop_rs");
                ArrayList list = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject row = jsonArray.optJSONObject(i);
                    EShop shop = new EShop();
                    shop.parseJson(row);
                    list.add(shop);
                }
                return list;
            }
            else if (resultObj.has("msg"))
            {
                return resultObj.optString("msg");
            }
        }
        catch (Exception e)
        {
            return null;
        }
        return null;
    }
    
    @Override
    public void onSuccess(Object result)
    {
        // When AppUtils.showMessage returns true, nothing else happens and the map keeps its
        // current markers.
        if (AppUtils.showMessage(activity, result))
        {
            return;
        }
        if (result instanceof ArrayList)
        {
            activity.showShops((ArrayList)result);
        }
    }
    
    @Override
    public void onError(Throwable error)
    {
        activity.showNetError(error);
    }
    
}
