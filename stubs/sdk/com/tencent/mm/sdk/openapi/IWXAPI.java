// Stand-in for the WeChat SDK: requests are recorded; nothing comes back from WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.BaseReq;

/**
 * Stand-in for the WeChat SDK's handle, made by {@link WXAPIFactory}.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
