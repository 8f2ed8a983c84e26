package com.lanterel.activity.util;

import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONObject;

/**
 * Reply of "app_config": data.delay_confirm_ahead, data.post_confirm_timeout,
 * data.refund_delay_timeout (seconds) replace AppConfig's defaults; a key missing from the reply
 * leaves its default.
 */
class AppConfigCallback implements ResponseCallback {

	@Override
	public Object parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.optBoolean("status")) {
				// A reply without data throws on the next line; the throw is caught below, and all
				// defaults are kept.
				JSONObject data = json.optJSONObject("data");
				// The current value is the fallback, so a missing or non-numeric key leaves that
				// setting as it was.
				AppConfig.delayConfirmAhead = data.optLong("delay_confirm_ahead", AppConfig.delayConfirmAhead);
				AppConfig.postConfirmTimeout = data.optLong("post_confirm_timeout", AppConfig.postConfirmTimeout);
				AppConfig.refundDelayTimeout = data.optLong("refund_delay_timeout", AppConfig.refundDelayTimeout);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onError(Throwable th) {
	}
}
