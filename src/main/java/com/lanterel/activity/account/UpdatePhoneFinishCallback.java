/*
 * Closes UpdatePhoneActivity once its request succeeds; parse always returns null, so the response
 * content is not used. Errors go to showNetError and leave the screen open.
 */
package com.lanterel.activity.account;

import com.lanterel.activity.net.ResponseCallback;

class UpdatePhoneFinishCallback implements ResponseCallback {
	final UpdatePhoneActivity activity;

	UpdatePhoneFinishCallback(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		activity.finish();
	}

	@Override
	public void onError(Throwable error) {
		activity.showNetError(error);
	}
}
