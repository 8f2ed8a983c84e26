/*
 * Opens the shop whose id GoodsAdapter stored as the tapped view's tag, ignoring clicks that
 * ClickUtils.isFastClick reports as too quick.
 */
package com.lanterel.activity.money;

import android.view.View;

import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.ClickUtils;

class ShopTagClickListener implements View.OnClickListener {
	final GoodsAdapter adapter;

	ShopTagClickListener(GoodsAdapter a) {
		this.adapter = a;
	}

	@Override
	public void onClick(View v) {
		if (ClickUtils.isFastClick(v)) return;
		
		String eshopId = (String) v.getTag();
		
		AppUtils.openEshop(this.adapter.getContext(), eshopId);
	}
}
