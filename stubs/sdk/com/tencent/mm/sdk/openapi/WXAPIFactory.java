// Stand-in for the WeChat SDK: requests are recorded; nothing comes back from WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.BaseReq;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory. There is no WeChat app here: the handle it makes records
 * each request in {@link #sentRequests} and answers {@code sendReq} false (WeChat not there).
 * Nothing comes back from WeChat, so a sign-in
 * or share started this way is never completed (the same as the user cancelling in WeChat).
 */
public class WXAPIFactory {
	/** The requests handed to {@code sendReq}, oldest first. */
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				return false;
			}
		};
	}
}
