/*
 * Parses one page of merchandisers for MerchandisersList and updates its list view. With refresh
 * set, existing rows are cleared before the new page is added, so a pull-to-refresh replaces the
 * list; without it, the page is appended. parse returns a non-empty list, a server message or
 * null, and onSuccess first passes it to AppUtils.showMessage.
 */
package com.lanterel.activity.money.goods;

import com.lanterel.activity.model.Merchandisers;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MerchandiserListCallback implements ResponseCallback {
    final MerchandisersList activity;
    private final boolean refresh;

    MerchandiserListCallback(MerchandisersList activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public Object parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optBoolean("status")) {
                JSONObject data = json.optJSONObject("data");
                JSONArray merchandisers = data.optJSONArray("merchandiser_rs");
                // An absent or empty "merchandiser_rs" array gives null, which still leads
                // onSuccess to notify the adapter and end the refresh.
                if (merchandisers != null && merchandisers.length() != 0) {
                    ArrayList<Merchandisers> result = new ArrayList<Merchandisers>();
                    for (int i = 0; i < merchandisers.length(); i ++) {
                        Merchandisers merchandiser = new Merchandisers();
                        merchandiser.parseJson(merchandisers.optJSONObject(i));
                        result.add(merchandiser);
                    }
                    return result;
                }
            } else {
                if (json.has("msg")) {
                    return json.optString("msg");
                }
            }
        } catch (Exception e) {
            // Parse errors are printed and fall through to null.
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        // When a message is shown, the size is set to 0 to stop paging, and the refresh indicator
        // is dismissed too.
        if (AppUtils.showMessage(activity, result)) {
            activity.listView.setResultSize(0);
            activity.listView.onRefreshComplete();
        } else {
            if (result instanceof ArrayList) {
                if (refresh) {
                    // Clearing only once a list has arrived keeps the old rows visible until the
                    // new page is ready.
                    activity.merchandisers.clear();
                }
                ArrayList<Merchandisers> data = (ArrayList<Merchandisers>) result;
                activity.merchandisers.addAll(data);
                // The page's own size is reported; a page of 3 items reports 3.
                activity.listView.setResultSize(data.size());
            }
            activity.listAdapter.notifyDataSetChanged();
            activity.listView.onRefreshComplete();
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.showNetError(error);
        // The refresh indicator is ended on failure too.
        activity.listView.onRefreshComplete();
    }
}
