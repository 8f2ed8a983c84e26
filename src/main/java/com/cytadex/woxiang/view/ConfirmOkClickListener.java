/*
 * OK handler for the confirm dialog: it calls the dialog's okListener, if set, before dismissing,
 * so the listener runs while the dialog is still showing.
 */
package com.cytadex.woxiang.view;

import android.view.View;

final class ConfirmOkClickListener implements View.OnClickListener {
	final ConfirmAlertDialog dialog;

	ConfirmOkClickListener( ConfirmAlertDialog it ) {
		dialog = it;
	}

	public void onClick( View clicked ) {
		if ( dialog.okListener!=null ) {
			dialog.okListener.onClick( clicked );
		}
		dialog.dismiss();
	}
}
