/*
 * Holds the text views of one shop coupon row, which EShopCouponAdapter.getView sets and tags for
 * reuse.
 */
package com.lanterel.activity.coupon;

import android.widget.TextView;

/**
 * 优惠券显示模板视图缓存。
 */
class CouponViewHolder{
	TextView logo;
	TextView price;
	TextView condition;
	TextView invalidDate;
	TextView getLogo;  // “领取”标签
	TextView couponGet;  // 领取的标签
	TextView couponGot;  // 已领取的标签
	
	final EShopCouponAdapter adapter;
	CouponViewHolder(EShopCouponAdapter adapter) {
		this.adapter = adapter;
	}
}
