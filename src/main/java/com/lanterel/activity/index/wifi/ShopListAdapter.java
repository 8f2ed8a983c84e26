/*
 * Renders EShop items as rows that show each shop's name in their R.id.eshop text view. The id
 * passed as textViewResourceId is inflated as the row layout, so it must be a layout that contains
 * that view.
 */
package com.lanterel.activity.index.wifi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanterel.activity.model.EShop;
import com.cytadex.woxiang.R;

import java.util.List;

public class ShopListAdapter extends ArrayAdapter {

	private Context context;
	private int layoutId;

	public ShopListAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		this.layoutId = textViewResourceId;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder = null;
		// A null convertView means a fresh row: inflate it and attach a holder as its tag.
		// Recycled rows reuse the tagged holder and skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
			holder = new ShopViewHolder(this);
			holder.eshopView = (TextView) convertView.findViewById(R.id.eshop);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}
		EShop shop = (EShop) getItem(position);
		holder.eshopView.setText(shop.name);
		return convertView;
	}

}
