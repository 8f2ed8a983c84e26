/*
 * Adapter that picks a row layout by position: the first layout for position 0, the bottom layout
 * for the last position, and the middle layout for the rest. Each call inflates a new view.
 */
package com.lanterel.activity.withdrawals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cytadex.woxiang.R;

import java.util.List;

public class WithdrawalTypeAdapter extends ArrayAdapter {

	public WithdrawalTypeAdapter(Context context, int layout, List list) {
		super(context, layout, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This test runs before the last-row test, so a one-item list gets the first layout.
		if (position == 0) {
			return View.inflate(getContext(), R.layout.item_withdrawals_item_first, null);
		}
		if (position == getCount() - 1) {
			return View.inflate(getContext(), R.layout.item_withdrawals_item_bottom, null);
		}

		return View.inflate(getContext(), R.layout.item_withdrawals_item_second, null);
	}
}
