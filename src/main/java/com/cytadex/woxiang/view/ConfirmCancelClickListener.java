/*
 * Cancel handler for the confirm dialog; it only dismisses the dialog and calls no caller-supplied
 * listener.
 */
package com.cytadex.woxiang.view;

import android.view.View;

/**cancel按钮的对应事件类 */
final class ConfirmCancelClickListener implements View.OnClickListener {
	final ConfirmAlertDialog dialog;

	ConfirmCancelClickListener( ConfirmAlertDialog it ) {
		dialog = it;
	}

	public void onClick( View clicked ) {
		dialog.dismiss();
	}
}
