/*
 * Click listener that only dismisses the activity's photo popup, same as CancelDialogListener.
 */
package com.lanterel.activity.profile;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	DismissDialogListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
	}
}
