/*
 * Holds one staff row's cached text views so recycled rows skip view lookups.
 */
package com.lanterel.activity.coupon;

import android.widget.TextView;

class StaffViewHolder {

	final StaffAdapter adapter;
	TextView nameView;
	TextView qrcodeView;
	TextView shareView;
	
	StaffViewHolder(StaffAdapter adapter) {
		this.adapter = adapter;
	}
}
