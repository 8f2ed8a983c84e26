/*
 * Parses area index JSON on a background thread into the fragment's results array, and pushes each
 * part to the UI as progress. Slot 0 holds the category grid and slot 1 the banner slideshow. JSON
 * whose status is true is saved as shopping_index_data first, so the next start can redraw it.
 * Each part is parsed in its own try, so a missing category list does not stop the banners.
 */
package com.lanterel.activity.shopping;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.SlideGridView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ShoppingIndexTask extends AsyncTask {
    private final String json;

    ShoppingIndexTask(ShoppingFragment fragment, String json) {
        this.fragment = fragment;
        this.json = json;
    }

    /**
     * Runs on the UI thread through onProgressUpdate, and ignores an index whose slot is still
     * null.
     */
    protected void showProgress(Integer progress[]) {
        Object obj = fragment.results[progress[0].intValue()];
        if (obj == null) {
            return;
        }
        switch (progress[0].intValue()) {
            case 0:
                SlideGridView sortGrid = (SlideGridView) fragment
                        .findChildView(R.id.slideGridView);
                sortGrid.setData((List) obj);
                return;

            case 1:
                fragment.slideShow.setBanners((List) obj);
                return;

        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        // A fresh array is made on each run. A false status or bad JSON returns it with every slot
        // null.
        fragment.results = new Object[3];
        JSONObject obj;
        JSONObject dataObj;
        try {

            obj = new JSONObject(json);
            if (!obj.optBoolean("status")) {
                return fragment.results;
            }

            SharedPreferences.Editor editor = fragment.prefs.edit();//实例化编辑器
            editor.putString("shopping_index_data", json);
            editor.commit();//提交信息

            dataObj = obj.optJSONObject("data");
        } catch (Exception e) {
            return fragment.results;
        }
        try {
            JSONObject eshopArea = dataObj.optJSONObject("eshop_area");
            JSONArray parseCatLists = eshopArea.optJSONArray("parse_cat_lists");
            fragment.results[0] = fragment.parseSortItems(parseCatLists);
            publishProgress(new Integer[]{0});
        } catch (Exception e) {
        }
        try {
            JSONArray slideRs = dataObj.optJSONArray("slide_rs");
            fragment.results[1] = fragment.parseSlides(slideRs);
            publishProgress(new Integer[]{1});
        } catch (Exception e) {
        }
        return fragment.results;

    }

    @Override
    protected void onProgressUpdate(Object values[]) {
        showProgress((Integer[]) values);
    }

    final ShoppingFragment fragment;
}
