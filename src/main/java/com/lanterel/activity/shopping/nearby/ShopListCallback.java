/*
 * Parses one page of shops for the list screen and feeds it to the adapter. reload is fixed per
 * request and decides whether the page replaces the current rows or is appended to them. parse
 * returns a list, the server's msg string, or null, and every path through onSuccess and onError
 * ends the pull-to-refresh indicator.
 */
package com.lanterel.activity.shopping.nearby;

import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopListCallback implements ResponseCallback
{
    
    final ShopActivity activity;
    
    private final boolean reload;
    
    ShopListCallback(ShopActivity activity, boolean reload)
    {
        this.activity = activity;
        this.reload = reload;
    }
    
    @Override
    public Object parse(String response)
    {
        try
        {
            JSONObject resultObj = new JSONObject(response);
            // optBoolean treats a missing or non-boolean status as false, sending the response to
            // the msg check.
            if (resultObj.optBoolean("status"))
            {
                JSONObject dataObj = resultObj.optJSONObject("data");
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
                // The message text is passed on to onSuccess, which hands it to
                // AppUtils.showMessage.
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
        if (AppUtils.showMessage(activity, result))
        {
            activity.listView.onRefreshComplete();
            return;
        }
        if (result instanceof ArrayList)
        {
            // Old rows are cleared only once a new page has arrived, so a refresh that fails or
            // returns a message leaves them in place.
            if (reload)
            {
                activity.clearShops();
            }
            List resultList = (ArrayList)result;
            activity.adapter.addAll(resultList);
            // The count of this page, not the running total, is passed on: appending 7 shops after
            // 15 passes 7.
            activity.listView.setResultSize(resultList.size());
        }
        activity.listView.onRefreshComplete();
    }
    
    @Override
    public void onError(Throwable error)
    {
        // A network error shows a message and ends the refresh spinner.
        activity.showNetError(error);
        activity.listView.onRefreshComplete();
    }
}
