package com.lanterel.activity.index.wifi;

import android.view.View;

import com.cytadex.woxiang.view.WifiPasswordDialog;

/**
 * OK on the Wi-Fi password dialog: hands the typed password to the callback.
 */
class WifiPasswordOkListener implements View.OnClickListener {

	private final WifiPasswordDialog dialog;
	private final PasswordInputCallback callback;

	WifiPasswordOkListener(WifiPasswordDialog dialog, PasswordInputCallback callback) {
		super();
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The password is passed on as the dialog returns it; the dialog is not dismissed here.
		callback.onInput(dialog.getPassword());
	}
}
