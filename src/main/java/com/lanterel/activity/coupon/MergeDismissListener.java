/*
 * Click handler that closes the merge screen's QR code popup.
 */
package com.lanterel.activity.coupon;

import android.view.View;

class MergeDismissListener implements View.OnClickListener {

	final UserCouponMerge merge;
	
	MergeDismissListener(UserCouponMerge merge) {
		this.merge = merge;
	}
	
	@Override
	public void onClick(View v) {
		merge.qrcodePopup.dismiss();
	}
}
