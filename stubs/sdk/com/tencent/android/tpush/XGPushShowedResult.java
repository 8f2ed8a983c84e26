// Stand-in for the Tencent XG push SDK: registration is recorded; pushes come only by calling the app's receiver.
package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's report of a shown push notification: its title and
 * content.
 */
public class XGPushShowedResult {
	private final String title;
	private final String content;

	public XGPushShowedResult(String title, String content) {
		this.title = title;
		this.content = content;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [title=" + title + ", content=" + content + "]";
	}
}
