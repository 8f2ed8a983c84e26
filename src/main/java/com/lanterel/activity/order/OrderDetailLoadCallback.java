/*
 * Parses the "user_order" API response for OrderDetailActivity: a successful status installs the
 * parsed order on the activity, which then gets its views rebound and redrawn.
 */
package com.lanterel.activity.order;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class OrderDetailLoadCallback implements ResponseCallback{

	final OrderDetailActivity activity;

	OrderDetailLoadCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object parse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.optBoolean("status")) {
				JSONObject responseData = jsonObject.optJSONObject("data");
				JSONObject orderObj = responseData.optJSONObject("order");
				// The activity's order field is replaced here during parsing, before onSuccess
				// runs.
				activity.order = new UserOrder();
				activity.order.parseJson(orderObj);
				return activity.order;
			} else if(jsonObject.has("msg")  ){
				return jsonObject.optString("msg");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null covers both a caught exception and a failed status with no "msg" key.
		return null;
	}

	@Override
	public void onSuccess(Object returnValue) {
		boolean result = AppUtils.showMessage(activity, returnValue);
		// Views are rebuilt only when showMessage returns false and the value is an order.
		if (!result && returnValue instanceof UserOrder) {
			activity.bindViews();
			activity.refreshViews();
		}
	}

	@Override
	public void onError(Throwable error) {
		
	}
}
