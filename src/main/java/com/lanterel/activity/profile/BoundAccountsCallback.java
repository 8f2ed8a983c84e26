/*
 * Shows which external platforms the user has linked. parse turns a successful reply's data array
 * into ApiRecord objects, or returns the msg string of a failed reply. onSuccess resets every
 * platform row, then marks the row whose platform equals each record's apiType as bound.
 */
package com.lanterel.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.lanterel.activity.model.ApiRecord;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class BoundAccountsCallback implements ResponseCallback {
	final UserBindExternal activity;
	
	BoundAccountsCallback(UserBindExternal activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.optBoolean("status")) {
				if (json.has("data")) {
					JSONArray data = json.optJSONArray("data");
					// A missing or empty data array returns null, so every row stays unbound.
					if (data != null && data.length() != 0) {
						ArrayList<ApiRecord> apiRecords = new ArrayList<ApiRecord>();
						for (int i = 0; i < data.length(); i++) {
							ApiRecord record = new ApiRecord();
							record.fromJson(data.optJSONObject(i));
							apiRecords.add(record);
						}
						return apiRecords;
					}
				}
			} else {
				if (json.has("msg")) {
					return json.optString("msg");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		// Rows are reset first, whatever the result, so a platform absent from the reply shows
		// unbound with the tag "-1".
		for (int i = 0; i < activity.platforms.length; i++) {
			((TextView) activity.statusViews.get(i)).setText(activity.getString(R.string.unbound));
			((View) activity.bindViews.get(i)).setTag("-1");
		}
		if (!AppUtils.showMessage(activity, result)) {
			if (result instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<ApiRecord> apiRecords = (ArrayList<ApiRecord>) result;
				for (int i = 0; i < apiRecords.size(); i++) {
					for (int j = 0; j < activity.platforms.length; j++) {
						if (apiRecords.get(i).apiType.equals(activity.platforms[j])) {
							((TextView) activity.statusViews.get(j)).setText(activity.getString(R.string.bound));
							((View) activity.bindViews.get(j)).setTag(apiRecords.get(i).id);
							// Stops at the first matching platform; a record matching no platform
							// changes nothing.
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		activity.showNetError(e);
	}
}
