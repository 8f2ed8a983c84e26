package com.lanterel.activity.coupon;

import android.widget.TextView;

class CouponViewHolder2 {

	final UserCouponAdapter adapter;
	TextView logoView;
	TextView priceView;
	TextView shopNameView;
	TextView statusView;
	TextView useConditionView;
	TextView validDateView;
	
	CouponViewHolder2(UserCouponAdapter adapter) {
		this.adapter = adapter;
	}
}
