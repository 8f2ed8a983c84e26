/*
 * Shows a QR code for a tapped consume code by passing the view's String tag and its text to
 * showQrCode; a view that is not a TextView, or a tag that is not a String, makes the casts throw.
 */
package com.lanterel.activity.order;

import android.view.View;
import android.widget.TextView;

class O2OOrderCodeClickListener implements View.OnClickListener {
	
	final O2OOrderDetailActivity activity;
	
	O2OOrderCodeClickListener(O2OOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		String txt = ((TextView)v).getText().toString();
		this.activity.showQrCode(tag, txt);
	}
}
