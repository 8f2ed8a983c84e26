package com.lanterel.activity.account;

import android.view.View;

/**
 * Click listener set on the fragment's content view.
 */
class FragmentClickListener implements View.OnClickListener {
	final AccountFragment fragment;

	FragmentClickListener(AccountFragment fragment) {
		this.fragment = fragment;
	}
	
	// Consumes clicks on the content view without any action
	@Override
	public void onClick(View view) {
	}
}
