/*
 * Click handler that closes the staff screen's QR code popup.
 */
package com.lanterel.activity.coupon;

import android.view.View;

class StaffDismissListener implements View.OnClickListener {

	final UserStaffActivity activity;
	
	StaffDismissListener(UserStaffActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.qrcodePopup.dismiss();
	}
}
