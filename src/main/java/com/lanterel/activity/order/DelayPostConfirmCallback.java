/*
 * Handles the reply to the delay_post_confirm call made by DelayPostConfirmClickListener. parse
 * returns the root JSONObject when status is true, the msg string when it is not, or null.
 * onSuccess acts only when AppUtils.showMessage returns false and the value is a JSONObject: it
 * then shows a toast, sets AppState.postConfirmed and finishes the detail activity.
 */
package com.lanterel.activity.order;

import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class DelayPostConfirmCallback implements ResponseCallback {
	
	final DelayPostConfirmClickListener listener;
	
	DelayPostConfirmCallback(DelayPostConfirmClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			// optBoolean treats a missing status as false, and JSON that cannot be parsed falls to
			// the catch and returns null.
			if (root.optBoolean("status")) {
				return root;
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
		if (AppUtils.showMessage(this.listener.activity, data)) {
			
		} else {
			if (data instanceof JSONObject) {
				Toast.makeText(this.listener.activity, this.listener.activity.getString(R.string.order_detail_delay_post_confirm_success), Toast.LENGTH_SHORT).show();
				AppState.postConfirmed = true;
				this.listener.activity.finish();
			}
		}
	}

	@Override
	public void onError(Throwable e) {}
}
