package com.lanterel.activity.coupon;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.l;

class CouponRefreshListener implements l {

	final UserCouponList couponList;
	
	CouponRefreshListener(UserCouponList couponList) {
		this.couponList = couponList;
	}
	
	@Override
	public void a(e refreshView) {
		couponList.pageIndex = 1;
		couponList.loadCoupons(true);
	}
}
