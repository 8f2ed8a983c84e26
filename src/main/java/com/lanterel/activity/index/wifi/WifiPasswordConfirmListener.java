/*
 * OK handler of the network password dialog. It reads the password from the dialog when clicked
 * and passes it to the activity's collectWifiInfo, reaching the activity through the item
 * listener.
 */
package com.lanterel.activity.index.wifi;

import android.view.View;

import com.cytadex.woxiang.view.ConfirmAlertDialog;

class WifiPasswordConfirmListener implements View.OnClickListener {

	final WifiItemClickListener itemListener;
	private final ConfirmAlertDialog dialog;

	WifiPasswordConfirmListener(WifiItemClickListener itemListener,
			ConfirmAlertDialog dialog) {
		super();
		this.itemListener = itemListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		itemListener.activity.collectWifiInfo(dialog.getPassword());
	}

}
