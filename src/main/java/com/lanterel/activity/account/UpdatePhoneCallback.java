/*
 * Callback for an UpdatePhoneActivity request: parse returns null, onSuccess does nothing, and
 * onError shows the error through showNetError.
 */
package com.lanterel.activity.account;

import com.lanterel.activity.net.ResponseCallback;

class UpdatePhoneCallback implements ResponseCallback {
	final UpdatePhoneActivity activity;

	UpdatePhoneCallback(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		
	}

	@Override
	public void onError(Throwable error) {
		activity.showNetError(error);
	}
}
