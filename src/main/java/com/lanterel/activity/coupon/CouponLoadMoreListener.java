package com.lanterel.activity.coupon;

import com.handmark.pulltorefresh.library.j;

class CouponLoadMoreListener implements j {

	final UserCouponList couponList;
	
	CouponLoadMoreListener(UserCouponList couponList) {
		this.couponList = couponList;
	}
	
	@Override
	public void a() {
		couponList.pageIndex++;
		couponList.loadCoupons(false);
	}
}
