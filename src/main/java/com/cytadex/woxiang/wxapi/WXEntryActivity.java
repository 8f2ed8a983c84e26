package com.cytadex.woxiang.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanterel.activity.profile.UserBindExternal;
import com.lanterel.common.AppState;
import com.tencent.mm.sdk.modelmsg.BaseReq;
import com.tencent.mm.sdk.modelmsg.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answer screen: WeChat starts it with its answer. An accepted sign-in leaves its code
 * for the screen that asked, which uses it when it shows again: binding when the state is the one
 * UserBindExternal sent, else the login screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID").handleIntent(getIntent(), this);
		finish();
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SendAuth.Resp auth = (SendAuth.Resp) resp;
			if (auth.state != null && auth.state.equals(UserBindExternal.wxState)) {
				AppState.wxCode = auth.code;
				AppState.wxCodeReady = true;
			} else {
				AppState.wechatCode = auth.code;
			}
		}
	}
}
