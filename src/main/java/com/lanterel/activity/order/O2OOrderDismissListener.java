/*
 * Closes the activity's QR code window on click; qrCodeWindow must already exist, or the dismiss
 * call throws.
 */
package com.lanterel.activity.order;

import android.view.View;

class O2OOrderDismissListener implements View.OnClickListener {
	
	final O2OOrderDetailActivity activity;
	
	O2OOrderDismissListener(O2OOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.qrCodeWindow.dismiss();
	}
}
