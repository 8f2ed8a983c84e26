/*
 * On reaching the last row, bumps the page number before requesting, so the request fetches the
 * next page and appends it.
 */
package com.lanterel.activity.coupon;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

class CouponLoadMoreListener implements OnLastItemVisibleListener {

	final UserCouponList couponList;
	
	CouponLoadMoreListener(UserCouponList couponList) {
		this.couponList = couponList;
	}
	
	@Override
	public void onLastItemVisible() {
		couponList.pageIndex++;
		UserCouponList.requestCoupons(couponList, false);
	}
}
