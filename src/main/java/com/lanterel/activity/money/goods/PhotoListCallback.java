/*
 * Fetches a goods item's photos and opens them in ViewPagerActivity. parse builds a GoodPhoto list
 * from the "photos" array, or returns a server message or null; onSuccess passes that to
 * AppUtils.showMessage and starts the viewer only for a list.
 */
package com.lanterel.activity.money.goods;

import android.content.Intent;

import com.lanterel.activity.ViewPagerActivity;
import com.lanterel.activity.model.GoodPhoto;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoListCallback implements ResponseCallback {
    final GoodsDetailActivity activity;

    PhotoListCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optBoolean("status")) {
                JSONObject data = json.optJSONObject("data");
                JSONArray photos = data.optJSONArray("photos");
                // An absent or empty array returns null, so no viewer opens.
                if (photos != null && photos.length() != 0) {
                    ArrayList<GoodPhoto> result = new ArrayList<GoodPhoto>();
                    for (int i = 0; i < photos.length(); i++) {
                        GoodPhoto photo = new GoodPhoto();
                        JSONObject obj = photos.optJSONObject(i);
                        // Each photo is read from its object plus that object's "pic_file_url"
                        // object.
                        photo.parseJson(obj, obj.optJSONObject("pic_file_url"));
                        result.add(photo);
                    }
                    return result;
                }
            } else {
                if (json.has("msg")) {
                    return json.optString("msg");
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; it is printed and parse returns null.
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        if (!AppUtils.showMessage(activity, result)) {
            if (result instanceof ArrayList) {
                ArrayList<GoodPhoto> photos = (ArrayList<GoodPhoto>) result;
                Intent intent = new Intent(activity, ViewPagerActivity.class);
                // The whole list goes under "good_photos", and "position" 0 opens the viewer at
                // the first photo.
                intent.putParcelableArrayListExtra("good_photos", photos);
                intent.putExtra("position", 0);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(Throwable error) {

    }
}
