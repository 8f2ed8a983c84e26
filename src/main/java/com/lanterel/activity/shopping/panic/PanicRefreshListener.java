package com.lanterel.activity.shopping.panic;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.l;

class PanicRefreshListener implements l {
	final PanicActivity activity;

	PanicRefreshListener(PanicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e refreshView) {
		activity.loadData(true);
	}
}
