/*
 * Opens the detail page for the tapped goods by its id. The item comes from
 * parent.getItemAtPosition, which accounts for header rows the list puts before the adapter's
 * items.
 */
package com.lanterel.activity.money;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.util.AppUtils;

class ListItemClickListener implements AdapterView.OnItemClickListener {

	final EarnMoneyFragment fragment;

	ListItemClickListener( EarnMoneyFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		Goods goods = (Goods)parent.getItemAtPosition(position);
		AppUtils.openGoodsDetail(goods.id, this.fragment.getHostActivity());
	}
}
