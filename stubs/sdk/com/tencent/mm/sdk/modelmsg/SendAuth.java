// Stand-in for the WeChat SDK: requests are recorded; nothing comes back from WeChat.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's sign-in request: the scope asked for and a state text that the
 * reply carries back.
 */
public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
