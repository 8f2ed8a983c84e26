/*
 * Turns a fetched order into a launch Intent. The "user_order" response is parsed into a
 * UserOrder, which is attached as a parcelable extra to an Intent for OrderDetailActivity or
 * O2OOrderDetailActivity, and onSuccess starts that Intent from the listener's activity.
 */
package com.lanterel.activity.order;

import android.content.Intent;
import android.os.Bundle;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class OrderDetailOpenCallback implements ResponseCallback {

	final OrderItemClickListener listener;
	
	OrderDetailOpenCallback(OrderItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Object parse(String response) {
		JSONObject jsonObject;
		UserOrder order;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.optBoolean("status")) {
				JSONObject responseData = jsonObject.optJSONObject("data");
				JSONObject orderObj = responseData.optJSONObject("order");
				order = new UserOrder();
				order.parseJson(orderObj);
				Intent intent;
				// isO2o 0 picks the standard detail screen; any other value picks the O2O screen.
				if (order.isO2o == 0) {
					intent = new Intent(listener.activity, OrderDetailActivity.class);
				} else {
					intent = new Intent(listener.activity, O2OOrderDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable("user_order", order);
				intent.putExtras(bundle);
				return intent;
			} else if(jsonObject.has("msg")) {
				return jsonObject.optString("msg");
			}
		} catch (Exception e) {
		}
		// A failed status without "msg", or any exception, which is swallowed silently, gives
		// null.
		return null;
	}

	@Override
	public void onSuccess(Object returnValue) {
		boolean result = AppUtils.showMessage(listener.activity, returnValue);
		if (!result) {
			listener.activity.startActivity((Intent)returnValue);
		}
	}

	@Override
	public void onError(Throwable t) {
		
	}
}
