/*
 * Caches one record row's views so DivideRecordAdapter can refill a recycled row directly.
 */
package com.lanterel.activity.packet;

import android.widget.ImageView;
import android.widget.TextView;

class DivideRecordHolder {
	final DivideRecordAdapter adapter;
	TextView userView, timeView, moneyView;
	ImageView avatarView;

	DivideRecordHolder(DivideRecordAdapter a) {
		adapter = a;
	}
}
