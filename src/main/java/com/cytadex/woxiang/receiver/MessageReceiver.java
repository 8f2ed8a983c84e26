/*
 * Receives push-service callbacks. Each result callback (tag set or deleted, register, unregister,
 * notification shown or clicked) only writes a debug log line. Text messages are the only case
 * that does real work: user info is fetched first when no session JSON is held, then the message's
 * custom content becomes an intent that goes, with the message, to a notification handler.
 */
package com.cytadex.woxiang.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanterel.activity.detail.PushNotificationHandler;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.common.AppSession;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int resultCode, String tag) {
        Log.d("woxiangaaaa", "onDeleteTagResult");
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
	Log.d("woxiangaaaa", "onNotifactionClickedResult" + message.getContent());
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        Log.d("woxiangaaaa", "onNotifactionShowedResult" + result.toString());
    }

    @Override
    public void onRegisterResult(Context context, int resultCode, XGPushRegisterResult result) {
        Log.d("woxiangaaaa", "onRegisterResult" + result.toString());
    }

    @Override
    public void onSetTagResult(Context context, int resultCode, String tag) {
        Log.d("woxiangaaaa", "onSetTagResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

    	// A null session JSON is taken to mean no user data is loaded, so user info is fetched
    	// with a null second argument before the message is handled. Otherwise the message goes
    	// straight to the handler.
    	if(AppSession.LoginManager.json == null){
    		LoginActivity.fetchUserInfo(context, null);
    	}
		PushNotificationHandler handler = new PushNotificationHandler(context);
		// The intent is built from the custom content alone, while the handler below receives both
		// that intent and the whole original message.
		Intent intent = handler.buildIntent(message.getCustomContent());
		handler.handleMessage(intent,message);
    }
    @Override
    public void onUnregisterResult(Context context, int resultCode) {
        Log.d("woxiangaaaa", "onUnregisterResult");
    }
}
