// Stand-in for the QQ SDK: sign-in and share answer "cancelled" unless a caller set the answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's entry point. There is no QQ app here: sign-in and share answer
 * "cancelled" (onCancel, on the main looper), unless a caller has set the next answer with
 * {@link #setNextAnswer}; then the next sign-in or share delivers that answer to onComplete once.
 * A chat with a shop's QQ cannot be opened: {@link #startWPAConversation} returns the error code
 * -1.
 */
public class Tencent {
	private static JSONObject nextAnswer;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Sets the answer the next sign-in or share gives (null: cancelled). */
	public static void setNextAnswer(JSONObject answer) {
		nextAnswer = answer;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		answer(listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answer(listener);
	}

	public int startWPAConversation(Activity activity, String uin, String message) {
		return -1;
	}

	private static void answer(final IUiListener listener) {
		final JSONObject answer = nextAnswer;
		nextAnswer = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (answer != null)
					listener.onComplete(answer);
				else
					listener.onCancel();
			}
		});
	}
}
