/*
 * Shows one level of the picker from a JSONArray of objects and displays each one's "val". The
 * first array element is skipped, so row n maps to element n + 1 and getCount is the length minus
 * one. For example, an array of 4 gives 3 rows, and row 0 shows element 1. The selected row gets
 * the new_address_select colour and the right arrow, and the other rows get the down arrow and the
 * selector background. The super constructor receives an empty array, so the counts and items come
 * only from these overrides.
 */
package com.lanterel.activity.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytadex.woxiang.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PcaAdapter extends ArrayAdapter {
	JSONArray data;
	private int layoutResId;
	/**
	 * The value -1 matches no row, so nothing shows as selected until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;

	public PcaAdapter(Context ctx, int resId, JSONArray jsonArray) {
		super(ctx, resId, new JSONObject[0]);
		layoutResId = resId;
		data = jsonArray;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	// The first entry of the array is not shown as an item.
	public JSONObject getItemJson(int pos) {
		return data.optJSONObject(pos + 1);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;

	}

	public int getCount() {
		return data.length() - 1;
	}

	public Object getItem(int position) {
		return getItemJson(position);
	}

	public View getView(int position, View view, ViewGroup parent) {
		View convertView = view;

		if (view == null)
			convertView = View.inflate(getContext(), layoutResId, null);

		if (position < getCount()) {
			JSONObject jsonObject = getItemJson(position);

			if (jsonObject != null) {

				TextView tx = (TextView) convertView
						.findViewById(R.id.pca_item_add_name);
				tx.setText(jsonObject.optString("val"));

				View iv = convertView.findViewById(R.id.pca_item_add_arrow);
				if (iv != null) {
					// The arrow view is optional in the row layout, so it is styled only when
					// present.
					iv.setBackgroundResource(position == selectedPosition ? R.drawable.address_right
							: R.drawable.address_down);
				}
				
				if (position == selectedPosition)
					convertView
							.setBackgroundColor(getContext().getResources()
									.getColor(R.color.new_address_select));
				else
					convertView.setBackgroundResource(R.drawable.selector_pca_item);

			}
		}

		return convertView;
	}

}
