/*
 * OK button handler for the Wi-Fi password dialog: it runs the caller's okListener, if set, then
 * dismisses the dialog.
 */
package com.cytadex.woxiang.view;

import android.view.View;

final class OkClickListener implements View.OnClickListener{
	final WifiPasswordDialog dialog;
	OkClickListener(WifiPasswordDialog it){
		dialog = it;
	}
	
	public void onClick(View clicked){
		if(dialog.okListener!=null){
			dialog.okListener.onClick(clicked);
		}
		dialog.dismiss();		
	}
}
