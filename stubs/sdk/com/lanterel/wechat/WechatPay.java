// Stand-in (billing) for the WeChat Pay module: answers unpaid unless a caller set paid.
package com.lanterel.wechat;

import android.app.Activity;
import android.widget.Toast;

import com.lanterel.activity.model.Recharge;
import com.lanterel.activity.model.UserOrder;
import com.tencent.mm.sdk.modelmsg.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Stand-in for the WeChat Pay module. A billing stand-in: no money moves. It sends WeChat a
 * payment request, whose answer WeChat hands to the app's {@code wxapi.WXPayEntryActivity}: unpaid
 * (with a "支付失败" Toast) unless a caller has set {@link #setNextPaid}; then the next payment is
 * answered as paid once.
 */
public class WechatPay {
	private static boolean nextPaid;

	/** Makes the next payment answer paid (true) or unpaid (false). */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public static void pay(UserOrder order, Recharge recharge, Activity activity) {
		boolean paid = nextPaid;
		nextPaid = false;
		if (!paid)
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		WXAPIFactory.setNextAnswer(paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL, null);
		WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID").sendReq(new PayReq());
	}
}
