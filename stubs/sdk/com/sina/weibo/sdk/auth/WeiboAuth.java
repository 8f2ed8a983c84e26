// Stand-in for the Weibo SDK: sign-in answers "cancelled" unless a caller set the answer.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's app settings for sign-in: app key, redirect address and scope
 * (kept; the stand-in {@code SsoHandler} signs in without a server).
 */
public class WeiboAuth {
	final String appKey;
	final String redirectUrl;
	final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
