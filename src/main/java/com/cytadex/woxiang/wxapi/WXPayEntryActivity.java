package com.cytadex.woxiang.wxapi;

import com.lanterel.common.AppState;
import com.tencent.mm.sdk.modelmsg.BaseResp;

/**
 * WeChat Pay's answer screen: a paid answer raises AppState.payResultReturned for the order
 * screen's onResume.
 */
public class WXPayEntryActivity extends WXEntryActivity {
	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK)
			AppState.payResultReturned = true;
	}
}
