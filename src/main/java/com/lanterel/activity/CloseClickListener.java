/*
 * Finishes the photo viewer when a page image is tapped; ViewPagerActivity attaches one instance
 * to every ImageView it builds.
 */
package com.lanterel.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	CloseClickListener(ViewPagerActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	final ViewPagerActivity activity;
}
