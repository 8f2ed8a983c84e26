// Stand-in for the WeChat SDK: requests are recorded; a sign-in or payment is answered "cancelled" unless a caller set the answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.BaseReq;
import com.tencent.mm.sdk.modelmsg.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory. There is no WeChat app here: the handle it makes records
 * each request in {@link #sentRequests}. A sign-in or a payment is answered the way WeChat answers
 * one: by starting the app's own callback screen ({@code <package>.wxapi.WXEntryActivity}, or
 * {@code WXPayEntryActivity} for a payment) with the answer, which that screen hands to
 * {@link IWXAPI#handleIntent}. The answer is "cancelled" unless a caller has set the next one with
 * {@link #setNextAnswer}. A share is only recorded.
 */
public class WXAPIFactory {
	/** The requests handed to {@code sendReq}, oldest first. */
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	private static int nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
	private static String nextCode;

	/** Sets the answer to the next sign-in or payment: its error code and a sign-in's code. */
	public static void setNextAnswer(int errCode, String code) {
		nextErrCode = errCode;
		nextCode = code;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			// Always true; WeChat's SDK returns false when its app cannot take the request.
			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				if (!(req instanceof SendAuth.Req) && !(req instanceof PayReq))
					return true;
				final Intent answer = new Intent().setClassName(context, context.getPackageName()
						+ (req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("errCode", nextErrCode)
						.putExtra("code", nextCode);
				if (req instanceof SendAuth.Req)
					answer.putExtra("state", ((SendAuth.Req) req).state);
				setNextAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						context.startActivity(answer);
					}
				});
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp;
				if (intent.hasExtra("state")) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra("code");
					auth.state = intent.getStringExtra("state");
					resp = auth;
				} else {
					resp = new PayResp();
				}
				resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
