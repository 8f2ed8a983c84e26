// Stand-in for the Weibo SDK: sign-in answers "cancelled" unless a caller set the answer.
package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's error, given to {@code WeiboAuthListener.onWeiboException}.
 */
public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
