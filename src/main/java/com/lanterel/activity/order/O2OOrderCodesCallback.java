/*
 * Loads the voucher codes of an O2O order into O2OOrderDetailActivity. parse writes straight into
 * the activity, rebuilding orderCodes from data.order_codes, and returns that list; it returns the
 * msg string when status is false, or null. onSuccess then calls showConsumeCodes for a list,
 * shows a toast for a string, and ignores null.
 */
package com.lanterel.activity.order;

import android.widget.Toast;

import com.lanterel.activity.model.VoucherCode;
import com.lanterel.activity.net.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class O2OOrderCodesCallback implements ResponseCallback {
	
	final O2OOrderDetailActivity activity;
	
	O2OOrderCodesCallback(O2OOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.optBoolean("status")) {
				JSONObject data = root.optJSONObject("data");
				JSONArray orderCodes = data.getJSONArray("order_codes");
				this.activity.orderCodes = new ArrayList<VoucherCode>();
				for (int i=0; i<orderCodes.length(); i++) {
					// codeModel is reassigned for every entry, so after the loop it holds the last
					// code, and it stays unchanged when order_codes is empty.
					this.activity.codeModel = new VoucherCode();
					this.activity.codeModel.fromJson(orderCodes.optJSONObject(i));
					this.activity.orderCodes.add(this.activity.codeModel);
				}
				return this.activity.orderCodes;
			} else {
				if (root.has("msg")) {
					return root.optString("msg");
				}
			}
		} catch (Exception e) {}
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (data != null) {
			if (data instanceof ArrayList) {
				this.activity.showConsumeCodes();
			} else if (data instanceof String) {
				Toast.makeText(activity, (String) data, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(Throwable e) {}
}
