/*
 * Click listener that closes the activity's photo popup and does nothing else.
 */
package com.lanterel.activity.profile;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	CancelDialogListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();		
	}
}
