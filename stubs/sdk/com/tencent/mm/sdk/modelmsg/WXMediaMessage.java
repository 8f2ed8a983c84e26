// Stand-in for the WeChat SDK: requests are recorded; a sign-in or payment is answered "cancelled" unless a caller set the answer.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's shared message: title, description, thumbnail bytes and the
 * shared object (here a web page).
 */
public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
