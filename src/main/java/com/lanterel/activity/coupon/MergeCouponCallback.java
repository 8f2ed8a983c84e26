/*
 * Handles the reply to a coupon merge. parse maps a true status to Boolean true, a failed status
 * that carries a message to that message string, and anything else to null.
 */
package com.lanterel.activity.coupon;

import android.app.Activity;
import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONException;
import org.json.JSONObject;

class MergeCouponCallback implements ResponseCallback {

	final UserCouponMerge activity;
	
	MergeCouponCallback(UserCouponMerge activity) {
		this.activity = activity;
	}
	
	@Override
	public Object parse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			if (obj.optBoolean("status")) {
				return true;
			} else if (obj.has("msg")) {
				return obj.optString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		// Only the Boolean from a successful merge reaches the toast. The merge screen then
		// returns RESULT_OK to its caller and closes.
		if (!AppUtils.showMessage(activity, result)) {
			if (result instanceof Boolean) {
				Toast.makeText(activity, activity.getString(R.string.merge_coupon_success),
						Toast.LENGTH_SHORT).show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable exception) {
		activity.showNetError(exception);
	}
}
