/*
 * Opens an in-app web page when an agreement link is tapped. The link index picks one of two
 * bundled asset pages, and WebActivity shows either one under the same agreement title.
 */
package com.lanterel.activity.login;

import android.content.Intent;
import android.view.View;

import com.lanterel.activity.shopping.web.WebActivity;
import com.lanterel.activity.util.LinkClickListener;
import com.cytadex.woxiang.R;

class AgreementLinkListener implements LinkClickListener {
	final RegisterActivity activity;

	AgreementLinkListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLinkClick(View view, String label, int index) {
		// Index 0 opens b.html and index 1 opens a.html; any other index does nothing.
		if (index == 0) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", "file:///android_asset/b.html");
			intent.putExtra("title",  activity.getString(R.string.more_agreement));
			activity.startActivity(intent);
		} else if (index == 1) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("title",  activity.getString(R.string.more_agreement));
			intent.putExtra("url", "file:///android_asset/a.html");
			activity.startActivity(intent);
		}
	}
}
