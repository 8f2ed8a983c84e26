/*
 * Requests the next page and appends it without clearing the list, just as loading more does.
 */
package com.lanterel.activity.money;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final EarnMoneyFragment fragment;

	ReloadClickListener(EarnMoneyFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.loadGoods((fragment.pageIndex++) + "", fragment.pageSize + "", false);
	}
}
