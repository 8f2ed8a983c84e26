/*
 * Parses the JSON response for the sent-packet list into UserDivideSend items and merges them into
 * the owning UserDivideList's sendList. After the list changes, it notifies sendAdapter and
 * reports the page size to the pull-to-refresh view. With refresh set, the list is cleared first,
 * so a pull-down replaces the rows while a load-more appends them.
 */
package com.lanterel.activity.packet;

import com.lanterel.activity.model.UserDivideSend;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DivideSendListCallback implements com.lanterel.activity.net.ResponseCallback {
    final UserDivideList divideList;
    private final boolean refresh;

    DivideSendListCallback(UserDivideList divideList, boolean refresh) {
        this.divideList = divideList;
        this.refresh = refresh;
    }

    @Override
    public Object parse(String jsons) {
        try {
            JSONObject json = new JSONObject(jsons);
            // A false or absent "status" returns null without reading "data".
            if (!json.optBoolean("status")) {
                return null;
            }
            // Entries come from the "deivde_rs" array under "data". A missing or empty array gives
            // null, just as bad JSON does.
            JSONArray array = json.optJSONObject("data").optJSONArray("deivde_rs");
            if (array == null || array.length() == 0) {
                return null;
            }
            ArrayList<UserDivideSend> alist = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                UserDivideSend userdividesend = new UserDivideSend();
                userdividesend.parseJson(array.optJSONObject(i));
                alist.add(userdividesend);
            }
            return alist;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(Object obj) {
        // When AppUtils.showMessage reports true, the list gets no rows and a result size of 0.
        if (AppUtils.showMessage(this.divideList, obj)) {
            divideList.listView.onRefreshComplete();
            divideList.listView.setResultSize(0);
        } else {
            if (obj instanceof ArrayList) {
                ArrayList arraylist = (ArrayList) obj;
                // Clearing happens only on refresh: 5 rows held plus a page of 8 gives 8 rows
                // after a refresh, or 13 rows after a load-more.
                if (refresh) {
                    divideList.sendList.clear();
                }
                divideList.sendList.addAll(arraylist);
                divideList.sendAdapter.notifyDataSetChanged();
                // The size reported is that of the page just received, not of the whole sendList.
                divideList.listView.setResultSize(arraylist.size());
            }
            divideList.listView.onRefreshComplete();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        divideList.listView.onRefreshComplete();
        // The spinner is stopped even when the request fails.
        divideList.showNetError(throwable);
    }
}
