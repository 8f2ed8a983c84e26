// Stand-in for the WeChat SDK: requests are recorded; a sign-in or payment is answered "cancelled" unless a caller set the answer.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's answer base: what the app's callback screens get in
 * {@code IWXAPIEventHandler.onResp}; errCode tells accepted from cancelled.
 */
public abstract class BaseResp {
	/**
	 * Only two codes here; WeChat's SDK also has ERR_COMM (-1) and ERR_AUTH_DENIED (-4).
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}
