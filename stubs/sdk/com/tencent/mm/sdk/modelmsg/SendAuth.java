// Stand-in for the WeChat SDK: requests are recorded; a sign-in or payment is answered "cancelled" unless a caller set the answer.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's sign-in request: the scope asked for and a state text that the
 * answer carries back, with the code of an accepted sign-in.
 */
public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
