/*
 * Opens the goods detail screen for the goods id stored as the clicked view's tag, which must be a
 * String.
 */
package com.lanterel.activity.money.business;

import android.view.View;

import com.lanterel.activity.util.AppUtils;

class GoodsTagClickListener implements View.OnClickListener {
	final EshopIndexActivity activity;

	GoodsTagClickListener(EshopIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 商品详情页面
		String goodsId = (String) v.getTag();

		AppUtils.openGoodsDetail(goodsId, activity);
	}
}
