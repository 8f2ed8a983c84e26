/*
 * Holds one row's child views so DivideGetAdapter can refill a recycled row without looking them
 * up again.
 */
package com.lanterel.activity.packet;

import android.widget.ImageView;
import android.widget.TextView;

class DivideGetHolder {
	final DivideGetAdapter adapter;
	TextView logoView, priceView, statusView, sourceView, dateView;
	ImageView avatarView;

	DivideGetHolder(DivideGetAdapter a) {
		adapter = a;
	}
}
