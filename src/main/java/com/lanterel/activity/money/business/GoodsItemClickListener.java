/*
 * Opens the goods detail screen for the tapped row, reading activity.goods at the raw row
 * position, so rows and activity.goods must line up one-to-one.
 */
package com.lanterel.activity.money.business;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.util.AppUtils;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	final BusinessDetailActivity activity;
	
	GoodsItemClickListener(BusinessDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 商品详情页面
		AppUtils.openGoodsDetail(((Goods) activity.goods.get(position)).id, activity);
	}
}
