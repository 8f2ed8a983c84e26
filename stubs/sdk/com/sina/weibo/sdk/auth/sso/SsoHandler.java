// Stand-in for the Weibo SDK: sign-in answers "cancelled" unless a caller set the answer.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's sign-in handler. There is no Weibo app here: {@link #authorize}
 * answers "cancelled" (onCancel, on the main looper) unless a caller has set the next answer with
 * {@link #setNextAnswer}; then it delivers those values to onComplete once. As it opens no Weibo
 * screen, no activity result is its own: {@link #authorizeCallBack} has nothing to take.
 */
public class SsoHandler {
	private static Bundle nextAnswer;

	/**
	 * Ignores both; the Weibo SDK opens its sign-in with them.
	 */
	public SsoHandler(Activity activity, WeiboAuth auth) {
	}

	/** Sets the values the next sign-in completes with (null: cancelled). */
	public static void setNextAnswer(Bundle values) {
		nextAnswer = values;
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle answer = nextAnswer;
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

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
