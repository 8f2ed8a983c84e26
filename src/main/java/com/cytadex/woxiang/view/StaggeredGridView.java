package com.cytadex.woxiang.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The grid whose window attachments WindowAttachWatcher records. Nothing in the app shows it; it
 * is a plain ViewGroup with only what the watcher calls.
 */
class StaggeredGridView extends ViewGroup {

	StaggeredGridView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}
}
