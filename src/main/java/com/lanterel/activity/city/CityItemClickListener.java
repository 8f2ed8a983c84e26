/*
 * On a tap on a city row, saves that city's province, name and id to the activity's preferences,
 * then asks SwitchCity to load its shopping index. getItemAtPosition goes through the adapter, so
 * a filtered list still yields the tapped city.
 */
package com.lanterel.activity.city;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.City;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SwitchCity activity;
	
    CityItemClickListener(SwitchCity activity)
    {
    	super();
        this.activity = activity;
    }
    
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		City city = (City) parent.getItemAtPosition(position);

		// 保存已选择的城市到内部配置文件
		SharedPreferences.Editor edit = activity.sharedPreferences.edit();
		edit.putString("province", city.province);
		edit.putString("city", city.city);
		edit.putString("cid", city.id);
		// commit writes synchronously, so the values are stored before the index request starts.
		edit.commit();

		activity.loadShoppingIndex(city.id);
	}
}
