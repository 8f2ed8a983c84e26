/*
 * Turns the area_city JSON into a flat list of City objects and, in onSuccess, adds it to the
 * cities list shared with SwitchCity. It then appends copies of the hot cities, sorts the list,
 * refreshes the adapter and fills initials and initialIndex for LetterScrollListener. parse yields
 * a list, a message string or null.
 */
package com.lanterel.activity.city;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import com.lanterel.activity.model.City;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class AreaListCallback implements ResponseCallback {
	final SwitchCity activity;
	
    AreaListCallback(SwitchCity activity)
    {
    	super();
        this.activity = activity;
    }
    
	@Override
	public Object parse(String json) {
		try {
			JSONObject ret = new JSONObject(json);
			// With a true status, every value of data that is a non-empty array is read as city
			// objects. The keys are dropped, so all groups end up in one list. A missing data
			// object throws and ends in the catch, which returns null.
			if (ret.optBoolean("status")) {
				JSONObject data = ret.optJSONObject("data");
				Iterator<String> iter = data.keys();
				ArrayList cities = new ArrayList();
				JSONArray array = null;
				while (iter.hasNext()) {
					array = data.optJSONArray(iter.next());
					if (array != null && array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							City a = new City();
							a.fromJson(array.getJSONObject(i));
							cities.add(a);
						}
					}
				}
				return cities;
			} else {
				// A false status yields the msg text when present; otherwise it falls through to
				// null.
				if (ret.has("msg")) {
					return ret.optString("msg");
				}
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (AppUtils.showMessage(activity, result))
			return;
		// 数据接收失败
		if (!(result instanceof ArrayList) || ((ArrayList) result).size() == 0)
			return;
		// The cities join the adapter's list here, on the main thread, before it is told.
		activity.cities.addAll((ArrayList) result);
		// 加入热门城市
		for (int i = 0; i < activity.hotCities.length; i++) {
			// findCityByName returns the first loaded city whose name is contained in the hot
			// name; unmatched hot names add nothing.
			City hot = activity.findCityByName(activity.hotCities[i]);
			if (hot != null) {
				// A separate object lets the original keep its own cityPinyin and stay in its
				// letter group.
				City city = new City();
				city.id = hot.id;
				city.province = hot.province;
				city.city = hot.city;
				city.district = hot.district;
				// The key "2" puts these copies in their own group, with the order set by
				// City.compareTo.
				city.cityPinyin = "2";
				activity.cities.add(city);
			}
		}
		// 升序排列
		Collections.sort(activity.cities);
		activity.adapter.notifyDataSetChanged();

		// 建立首字母索引表
		activity.initials = new String[activity.cities.size()];
		for (int i = 0; i < activity.cities.size(); i++) {
			String pinyin = ((City) activity.cities.get(i)).cityPinyin;
			String previous = " ";
			if (i - 1 >= 0) {
				previous = ((City) activity.cities.get(i - 1)).cityPinyin;
			}
			if (!previous.equals(pinyin)) {
				String initial = ((City) activity.cities.get(i)).cityPinyin;
				if (initial == "1" || initial == "2") {
					activity.initials[0] = "#";
					activity.initialIndex.put("#", 0);
				} else {
					activity.initials[i] = initial;
					activity.initialIndex.put(initial, i);
				}
			}
		}
	}

	@Override
	public void onError(Throwable e) {
	}
}
