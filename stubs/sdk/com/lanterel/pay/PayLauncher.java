// Stand-in (billing) for the payment module: answers unpaid unless a caller set paid.
package com.lanterel.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cytadex.woxiang.R;
import com.lanterel.activity.model.Recharge;
import com.lanterel.activity.model.UserOrder;

/**
 * Stand-in for the payment module (the outside pay channel for a recharge). A billing stand-in:
 * no money moves, so every payment answers unpaid ("支付失败", on the main looper) unless a
 * caller has set {@link #setNextPaid}; then the next payment answers the app's
 * {@code pay_success} text once.
 */
public class PayLauncher {
	private static boolean nextPaid;

	/** Makes the next payment answer paid (true) or unpaid (false). */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public static void pay(UserOrder order, Recharge recharge, final Activity activity, final PayResultCallback callback) {
		final boolean paid = nextPaid;
		nextPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onPayResult(paid ? activity.getString(R.string.pay_success) : "支付失败");
			}
		});
	}
}
