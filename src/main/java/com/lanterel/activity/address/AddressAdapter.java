package com.lanterel.activity.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.Address;
import com.cytadex.woxiang.R;

import java.util.List;

/**
 * Renders one address per row, with the default marker shown when isDefault is non-zero.
 */
public class AddressAdapter  extends ArrayAdapter {
	private int layoutResId;

	public AddressAdapter(Context ctx, int resource, List list) {
		super(ctx, resource, list);
		layoutResId = resource;
	}

	public View getView(int position, View view, ViewGroup parent) {
		View convertView = view;

		// Recycled row views are reused and inflated only when none is given.
		if (view == null)
			convertView = View.inflate(getContext(), layoutResId, null);

		if (position < getCount()) {
			Address address = (Address) getItem(position);

			if (address != null) {

				TextView tx = (TextView) convertView
						.findViewById(R.id.address_item_name);
				tx.setText(address.name);

				tx = (TextView) convertView
						.findViewById(R.id.address_item_phone);
				tx.setText(address.phone);

				tx = (TextView) convertView
						.findViewById(R.id.address_item_address);
				// Joins province, city, district, street and detail with no separator, so a null part shows as the text
				// "null".
				tx.setText(address.province + address.city + address.district + address.street
						+ address.detail);

				View defaultView = convertView.findViewById(R.id.is_def);
				if (address.isDefault == 0)
					defaultView.setVisibility(View.GONE);
				else
					defaultView.setVisibility(View.VISIBLE);

				
				ImageView logo = (ImageView)convertView.findViewById(R.id.logo);
				// The logo is always hidden in this list.
				logo.setVisibility(View.GONE);	


			}
		}

		return convertView;
	}
}
