/*
 * Cancel button handler for the Wi-Fi password dialog: it runs the caller's cancelListener if one
 * is set, then always dismisses the dialog.
 */
package com.cytadex.woxiang.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	final WifiPasswordDialog dialog;
	CancelClickListener(WifiPasswordDialog it){
		dialog = it;
	}
	
	public void onClick(View clicked){
		if(dialog.cancelListener!=null){
			dialog.cancelListener.onClick(clicked);
		}
		dialog.dismiss();		
	}
}
