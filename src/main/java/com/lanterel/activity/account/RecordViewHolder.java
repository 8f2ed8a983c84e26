/*
 * Caches one row's views so RecordAdapter.getView finds them through the row's tag instead of
 * searching again.
 */
package com.lanterel.activity.account;

import android.widget.ImageView;
import android.widget.TextView;

public class RecordViewHolder {
	final RecordAdapter adapter;
	ImageView typeIcon;
	TextView shopNameView;
	TextView timeView;
	TextView incomeView;
	TextView balanceView;
	
	public RecordViewHolder(RecordAdapter adapter) {
		this.adapter = adapter;			
	}
}
