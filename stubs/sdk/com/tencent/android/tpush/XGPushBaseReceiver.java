// Stand-in for the Tencent XG push SDK: registration is recorded; pushes come only by calling the app's receiver.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Tencent XG push SDK's receiver base, which the app's push receiver extends.
 * The callbacks are the ones the app overrides. There is no push server: a push reaches the app
 * only when a caller calls a callback directly, or broadcasts to the receiver an intent with the
 * extras {@code title}, {@code content} and {@code custom_content}, which {@link #onReceive}
 * hands to {@link #onTextMessage}.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	/**
	 * Any broadcast becomes onTextMessage here; the XG SDK dispatches each by its action.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"), intent.getStringExtra("content"),
				intent.getStringExtra("custom_content")));
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tag);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
