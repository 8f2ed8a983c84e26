/*
 * Turns a JSON list response into UserDivideGet items and merges them into the owning
 * UserDivideList's getList. parse builds the item list, and onSuccess then updates the list, the
 * adapter and the pull-to-refresh view. The refresh flag decides whether the old rows are cleared
 * before the new ones are added.
 */
package com.lanterel.activity.packet;

import com.lanterel.activity.model.UserDivideGet;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DivideGetCallback implements com.lanterel.activity.net.ResponseCallback {
    final UserDivideList divideList;
    private final boolean refresh;

    DivideGetCallback(UserDivideList divideList, boolean refresh) {
        this.divideList = divideList;
        this.refresh = refresh;
    }

    @Override
    public Object parse(String jsons) {
        try {
            JSONObject json = new JSONObject(jsons);
            // A false or missing "status" gives null, the same result as an empty list or bad
            // JSON.
            if (!json.optBoolean("status")) {
                return null;
            }
            // Items come from the "deivde_item_rs" array inside "data", and each element fills one
            // UserDivideGet through parseJson.
            JSONArray array = json.optJSONObject("data").optJSONArray("deivde_item_rs");
            if (array == null || array.length() == 0) {
                return null;
            }
            ArrayList<UserDivideGet> alist = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                UserDivideGet userdivideget = new UserDivideGet();
                userdivideget.parseJson(array.optJSONObject(i));
                alist.add(userdivideget);
            }
            return alist;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(Object obj) {
        // When AppUtils.showMessage returns true, the refresh spinner stops and a result size of 0
        // is reported, so no rows are added.
        if (AppUtils.showMessage(this.divideList, obj)) {
            divideList.listView.onRefreshComplete();
            divideList.listView.setResultSize(0);
        } else {
            if (obj instanceof ArrayList) {
                ArrayList arraylist = (ArrayList) obj;
                // A refresh replaces the rows, while a load-more appends them: 10 rows held plus a
                // page of 10 gives 20.
                if (refresh) {
                    divideList.getList.clear();
                }
                divideList.getList.addAll(arraylist);
                divideList.getAdapter.notifyDataSetChanged();
                divideList.listView.setResultSize(arraylist.size());
            }
            // The spinner is stopped even when obj is not a list, for example when parse returned
            // null.
            divideList.listView.onRefreshComplete();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        divideList.listView.onRefreshComplete();
        // The spinner is stopped before the network error is shown.
        divideList.showNetError(throwable);
    }
}
