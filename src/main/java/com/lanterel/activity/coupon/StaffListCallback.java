/*
 * Parses the staff list reply and adds its entries to the staff screen's list. parse returns the
 * staff parsed from the data array, or null when status is false, the array is absent or empty, or
 * parsing throws. onSuccess appends without clearing, so each call adds to what is already shown.
 */
package com.lanterel.activity.coupon;

import com.lanterel.activity.model.UserStaff;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StaffListCallback implements ResponseCallback {

	final UserStaffActivity activity;
	
	StaffListCallback(UserStaffActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object parse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			if (obj.optBoolean("status")) {
				JSONObject data = obj.optJSONObject("data");
				JSONArray array = data.optJSONArray("coupon_staff_rs");
				// An empty array yields null rather than an empty list, so onSuccess adds nothing.
				if (null != array && array.length() != 0) {
					ArrayList staffList = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						UserStaff staff = new UserStaff();
						staff.parse(array.optJSONObject(i));
						staffList.add(staff);
					}
					return staffList;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (AppUtils.showMessage(activity, result))
			return;
		if (result instanceof ArrayList<?>) {
			// The rows join the adapter's list here, on the main thread, just before it is told.
			activity.staffList.addAll((ArrayList) result);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(Throwable exception) {

	}
}
