// Stand-in for the Tencent XG push SDK: registration is recorded; pushes come only by calling the app's receiver.
package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's report of a tapped push notification: its content.
 */
public class XGPushClickedResult {
	private final String content;

	public XGPushClickedResult(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [content=" + content + "]";
	}
}
