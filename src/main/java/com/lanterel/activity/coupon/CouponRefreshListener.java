/*
 * On pull-to-refresh, rewinds paging to page 1 before requesting, passing true where the load-more
 * listener passes false.
 */
package com.lanterel.activity.coupon;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class CouponRefreshListener implements OnRefreshListener {

	final UserCouponList couponList;
	
	CouponRefreshListener(UserCouponList couponList) {
		this.couponList = couponList;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		couponList.pageIndex = 1;
		UserCouponList.requestCoupons(couponList, true);
	}
}
