package com.lanterel.activity.index;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.common.AppSession;

import org.json.JSONObject;

/**
 * Reply of user_info: keeps the user's data in the session, refreshes the drawer header and then
 * hands the data to the given callback (which may be null).
 */
class UserInfoCallback implements ResponseCallback {
	final IndexActivity activity;
	private final ResponseCallback callback;

	UserInfoCallback(IndexActivity indexActivity, ResponseCallback callback) {
		this.activity = indexActivity;
		this.callback = callback;
	}

	@Override
	public Object parse(String response) {
		Object result = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				// The session is filled during parse, before onSuccess, so loadData and the
				// callback already see the new data.
				AppSession.LoginManager.json = data;
				result = data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onSuccess(Object result) {
		// A reply without a "data" object, or one that fails to parse, gives null; then neither
		// the header nor the callback is told, and onError is not called.
		if (result instanceof JSONObject) {
			activity.loadData();
			if (callback != null) {
				callback.onSuccess(result);
			}
		}
	}

	@Override
	public void onError(Throwable throwable) {
		if (callback != null) {
			callback.onError(throwable);
		}
	}
}
