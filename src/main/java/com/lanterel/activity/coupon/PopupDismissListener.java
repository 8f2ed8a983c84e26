/*
 * Click handler that closes the coupon list screen's QR code popup.
 */
package com.lanterel.activity.coupon;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final UserCouponList couponList;
	
	PopupDismissListener(UserCouponList couponList) {
		this.couponList = couponList;
	}
	
	@Override
	public void onClick(View v) {
		couponList.qrcodePopup.dismiss();
	}
}
