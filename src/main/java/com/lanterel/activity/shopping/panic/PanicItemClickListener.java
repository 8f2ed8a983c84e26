/*
 * Opens the goods detail screen for a tapped flash-sale row, using the goodsId of the FlashSale at
 * the clicked position.
 */
package com.lanterel.activity.shopping.panic;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.FlashSale;
import com.lanterel.activity.util.AppUtils;

class PanicItemClickListener implements AdapterView.OnItemClickListener {
	final PanicActivity activity;

	PanicItemClickListener(PanicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The cast holds because PanicActivity's adapter holds only FlashSale items.
		FlashSale sale = (FlashSale) parent.getItemAtPosition(position);
		AppUtils.openGoodsDetail(sale.goodsId, activity);
	}
}
