/*
 * Closes the QR code popup of PacketDetail_NotFull on a tap. It is attached in showQrCode only
 * after popupWindow exists.
 */
package com.lanterel.activity.packet;

import android.view.View;

class PacketDetailNotFullDismissListener implements View.OnClickListener{
    final PacketDetail_NotFull detail;
	
	PacketDetailNotFullDismissListener(PacketDetail_NotFull d) {
		detail = d;
	}
	
	@Override
	public void onClick(View v) {
		detail.popupWindow.dismiss();
	}

}
