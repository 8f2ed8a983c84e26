package com.lanterel.activity.money.business;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.util.AppUtils;

import java.util.List;

/**
 * Subtracts the three header rows so position 3 maps to items.get(0); a header row opens nothing.
 */
class GoodsGridItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	final List items;
	
	GoodsGridItemClickListener(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 商品详情页面
		if (position >= 3)
			AppUtils.openGoodsDetail(((Goods) items.get(position - 3)).id, activity);
	}
}
