/*
 * Click listener that hands the logout off to ProfileActivity.logout for its activity.
 */
package com.lanterel.activity.profile;

import android.view.View;

class ProfileActionListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	ProfileActionListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ProfileActivity.logout(activity);
	}
}
