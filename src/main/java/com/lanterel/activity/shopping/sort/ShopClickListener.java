/*
 * Opens the shop screen for the tapped shop area, reading the shop id that GoodsAdapter stored as
 * the view's tag. Taps that ClickUtils.isFastClick reports as quick repeats are ignored.
 */
package com.lanterel.activity.shopping.sort;

import android.view.View;

import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.ClickUtils;

class ShopClickListener implements View.OnClickListener {
	final GoodsAdapter adapter;
	ShopClickListener(GoodsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (ClickUtils.isFastClick(v))
			return;
		String id = (String) v.getTag();
		AppUtils.openEshop(adapter.getContext(), id);
	}
}
