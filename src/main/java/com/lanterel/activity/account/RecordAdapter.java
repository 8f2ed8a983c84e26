/*
 * Binds FundRecord objects to rows of the given layout. Each row shows a type icon, the display
 * type, the signed amount in an in or out color, the time, and the balance after the record. Rows
 * are recycled through RecordViewHolder tags, so the views are looked up only once per inflated
 * row.
 */
package com.lanterel.activity.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.FundRecord;
import com.cytadex.woxiang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 资金记录Adapter
 */
public class RecordAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private int layoutRes;
	private Context context;
	/**
	 * Formats month-day hour:minute in the device's default time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Parallel to typeKeys by index: each key selects the icon at the same index, so both arrays
	 * must keep the same length and order. divide and withdraw share one icon.
	 */
	private int[] typeIcons = { R.drawable.account_in, R.drawable.account_out,
			R.drawable.account_refund, R.drawable.account_divide, R.drawable.account_divide };

	private String[] typeKeys = { "in", "out", "refund", "divide", "withdraw" };

	@SuppressWarnings("unchecked")
	public RecordAdapter(Context context, int layoutRes, ArrayList values) {
		super(context, layoutRes, values);
		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(this.layoutRes, null);
			RecordViewHolder holder = new RecordViewHolder(this);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.shop_name);
			holder.incomeView = (TextView) convertView.findViewById(R.id.income);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.balanceView = (TextView) convertView.findViewById(R.id.balance);
			convertView.setTag(holder);
		}
		RecordViewHolder holder = (RecordViewHolder) convertView.getTag();
		// A position past the item count returns the row without binding it.
		if (position < getCount()) {
			FundRecord item = (FundRecord) this.getItem(position);
			holder.typeIcon.setImageDrawable(null);

			// Pick the icon whose key occurs in the fund type
			for (int i = 0; i < this.typeKeys.length; i++) {
				// There is no break, so when several keys occur the last match wins; with no match
				// the icon stays cleared. Example: a fund type containing both "in" and "refund"
				// gets the refund icon.
				if (item.fundType.contains(this.typeKeys[i])) {
					holder.typeIcon.setImageResource(this.typeIcons[i]);
				}
			}
			holder.shopNameView.setText(item.showFundType);
			// A negative amount uses the out color; zero and positive amounts use the in color.
			// The sign comes from the number itself.
			if (item.totalMoney < 0) {
				holder.incomeView.setText(item.totalMoney + "");
				holder.incomeView.setTextColor(context.getResources().getColor(R.color.account_fund_type_out));
			} else {
				holder.incomeView.setText(item.totalMoney + "");
				holder.incomeView.setTextColor(context.getResources().getColor(R.color.account_fund_type_in));

			}
			// addTime is in seconds. Example: 86400 becomes 86400000 ms, one day after the epoch.
			holder.timeView.setText(dateFormat.format(new Date(item.addTime * 1000L)));
			holder.balanceView.setText("余:" + item.totalBalance);
			return convertView;
		} else {
			return convertView;
		}
	}
}
