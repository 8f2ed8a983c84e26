/*
 * Handles the area_index response for a chosen city. parse keeps the raw text, and onSuccess
 * stores it under shopping_index_data in the activity's preferences, then ends SwitchCity with
 * RESULT_OK.
 */
package com.lanterel.activity.city;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lanterel.activity.net.ResponseCallback;

class ShoppingIndexCallback implements ResponseCallback {
	final SwitchCity activity;
	
    ShoppingIndexCallback(SwitchCity activity)
    {
    	super();
        this.activity = activity;
    }
    
	@Override
	public Object parse(String json) {
		return json;
	}

	@Override
	public void onSuccess(Object result) {
		// 保存已选择的城市到内部配置文件
		SharedPreferences.Editor edit = activity.sharedPreferences.edit();
		// The cast relies on parse returning the response string as it is.
		edit.putString("shopping_index_data", (String) result);
		edit.commit();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onError(Throwable e) {
	}
}
