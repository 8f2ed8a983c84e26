// Stand-in (billing) for the WeChat Pay module: answers unpaid unless a caller set paid.
package com.lanterel.wechat;

import android.app.Activity;
import android.widget.Toast;

import com.lanterel.activity.model.Recharge;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.common.AppState;

/**
 * Stand-in for the WeChat Pay module. A billing stand-in: no money moves, so a payment answers
 * unpaid (a "支付失败" Toast, and no pay result for the order screen) unless a caller has set
 * {@link #setNextPaid}; then the next payment returns as paid once, the way the app reads a
 * WeChat Pay return: {@code AppState.payResultReturned} is raised for the order screen's onResume.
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
		if (paid)
			AppState.payResultReturned = true;
		else
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
	}
}
