/*
 * Turns the Weibo auth result bundle into a JSON object of its string values and binds it as
 * weibo; cancel and exceptions are ignored.
 */
package com.lanterel.activity.profile;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboBindListener implements WeiboAuthListener {
	final UserBindExternal activity;
	
	WeiboBindListener(UserBindExternal activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {}

	@Override
	public void onComplete(Bundle values) {
		Set<String> valueSet = values.keySet();
		JSONObject json = new JSONObject();
		for (String key : valueSet) {
			  try {
				// A key whose put fails is logged and skipped, and the remaining keys are still
				// added.
				json.put(key, values.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.bindExternal("weibo", json.toString());
	}

	@Override
	public void onWeiboException(WeiboException e) {}
}
