/*
 * Starts GoodsDetailActivity from the fragment's host activity on a list-item click, with no
 * extras, so neither the position nor the goods is passed on.
 */
package com.lanterel.activity.money;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.money.goods.GoodsDetailActivity;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	
	final EarnMoneyFragment fragment;
	
	GoodsItemClickListener(EarnMoneyFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		Intent intent = new Intent(fragment.getHostActivity(), GoodsDetailActivity.class);
		this.fragment.getHostActivity().startActivity(intent);		
	}
}
