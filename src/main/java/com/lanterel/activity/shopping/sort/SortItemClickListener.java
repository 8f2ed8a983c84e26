package com.lanterel.activity.shopping.sort;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.util.AppUtils;

class SortItemClickListener implements AdapterView.OnItemClickListener {
	final SortActivity activity;

	SortItemClickListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Items come from GoodsAdapter as Goods; the id opens the detail screen.
		Goods goods = (Goods) parent.getItemAtPosition(position);
		AppUtils.openGoodsDetail(goods.id, activity);
	}
}
