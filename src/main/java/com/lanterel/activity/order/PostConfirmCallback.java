package com.lanterel.activity.order;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;

import org.json.JSONObject;

/**
 * Reply to "post_confirm" (receipt confirmed): on success, flags that order state changed and
 * closes the detail screen; a failure message is shown by AppUtils.showMessage.
 */
class PostConfirmCallback implements ResponseCallback {
	
	final PostConfirmClickListener listener;
	
	PostConfirmCallback(PostConfirmClickListener listener) {
		this.listener = listener;
	}

	/**
	 * A reply that fails to parse gives null, and onSuccess then does nothing.
	 */
	@Override
	public Object parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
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
		// A msg string is shown and null stops here; only a JSONObject, from a true status, sets
		// the flag and closes the screen.
		if (!AppUtils.showMessage(this.listener.activity, data) && data instanceof JSONObject) {
			AppState.postConfirmed = true;
			this.listener.activity.finish();
		}
	}

	/**
	 * Network errors show nothing and leave the screen open.
	 */
	@Override
	public void onError(Throwable e) {}
}
