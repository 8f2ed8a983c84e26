// Stand-in for the Tencent XG push SDK: registration is recorded; pushes come only by calling the app's receiver.
package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's registration report: the device token and the account
 * it was bound to.
 */
public class XGPushRegisterResult {
	private final String token;
	private final String account;

	public XGPushRegisterResult(String token, String account) {
		this.token = token;
		this.account = account;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + ", account=" + account + "]";
	}
}
