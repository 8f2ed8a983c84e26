// Stand-in for the WeChat SDK: requests are recorded; a sign-in or payment is answered "cancelled" unless a caller set the answer.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's share request: a message sent to a chat or to the timeline.
 */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
