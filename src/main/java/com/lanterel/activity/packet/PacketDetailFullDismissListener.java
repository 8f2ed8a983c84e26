/*
 * Closes the QR code popup of PacketDetail_Full when its full-screen view is tapped. It is
 * attached in showQrCode, after popupWindow has been assigned.
 */
package com.lanterel.activity.packet;

import android.view.View;

class PacketDetailFullDismissListener implements View.OnClickListener{

	final PacketDetail_Full detail;
	
	PacketDetailFullDismissListener(PacketDetail_Full d) {
		detail = d;
	}

	@Override
	public void onClick(View v) {
		detail.popupWindow.dismiss();
	}
	
}
