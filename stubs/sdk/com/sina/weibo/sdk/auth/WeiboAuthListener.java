// Stand-in for the Weibo SDK: sign-in answers "cancelled" unless a caller set the answer.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's sign-in listener: a sign-in ends in exactly one of these; a
 * completed one carries the token values in a Bundle.
 */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
