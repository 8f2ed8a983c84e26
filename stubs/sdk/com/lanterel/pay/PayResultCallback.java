// Stand-in (billing) for the payment module: answers unpaid unless a caller set paid.
package com.lanterel.pay;

/**
 * Stand-in for the payment module's result listener: {@link PayLauncher} gives it the result as
 * the shown text (the app's {@code pay_success} text when paid).
 */
public interface PayResultCallback {
	void onPayResult(String result);
}
