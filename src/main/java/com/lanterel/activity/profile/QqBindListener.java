/*
 * Receives the QQ login result: the complete response text is passed to bindExternal as qq, an
 * error shows a short toast, and cancel does nothing.
 */
package com.lanterel.activity.profile;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqBindListener implements IUiListener {
	final UserBindExternal activity;
	
	QqBindListener(UserBindExternal activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {}

	@Override
	public void onError(UiError e) {
		Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {
		activity.bindExternal("qq", response.toString());
	}
}
