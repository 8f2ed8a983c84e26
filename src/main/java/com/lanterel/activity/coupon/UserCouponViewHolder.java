/*
 * Holds a coupon row's cached text views, filled once when the row is inflated and reused while
 * the row is recycled.
 */
package com.lanterel.activity.coupon;

import android.widget.TextView;

class UserCouponViewHolder {

	final UserCouponAdapter adapter;
	TextView logoView;
	TextView priceView;
	TextView shopNameView;
	TextView statusView;
	TextView useConditionView;
	TextView validDateView;
	
	UserCouponViewHolder(UserCouponAdapter adapter) {
		this.adapter = adapter;
	}
}
