// Stand-in for the WeChat SDK: requests are recorded; a sign-in or payment is answered "cancelled" unless a caller set the answer.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's request base: what {@code IWXAPI.sendReq} takes; the transaction
 * text ties a request to its reply.
 */
public abstract class BaseReq {
	public String transaction;
}
