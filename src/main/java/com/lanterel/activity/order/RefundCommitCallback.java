/*
 * Handles the response to a refund request for a TimeoutRefundClickListener: a true status returns
 * the whole JSON object, otherwise the "msg" text, or null when that is absent or parsing throws.
 */
package com.lanterel.activity.order;

import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class RefundCommitCallback implements ResponseCallback {

	final TimeoutRefundClickListener listener;

	RefundCommitCallback(TimeoutRefundClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Object parse(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.optBoolean("status")) {
				return jsonObject;
			} else if(jsonObject.has("msg")) {
				return jsonObject.optString("msg");
			}
		} catch (Exception e) {
		}
		return null;		
	}

	@Override
	public void onSuccess(Object returnValue) {
		boolean result = AppUtils.showMessage(listener.activity, returnValue);
		// Only a JSON result toasts, sets the shared AppState.postConfirmed flag and finishes the
		// listener's activity; a message or null result does none of these.
		if (!result && returnValue instanceof JSONObject) {
			Toast.makeText(listener.activity, listener.activity.getString(R.string.refund_mask_commit), Toast.LENGTH_SHORT).show();
			AppState.postConfirmed = true;
			listener.activity.finish();
		}
	}

	@Override
	public void onError(Throwable t) {
		
	}
}
