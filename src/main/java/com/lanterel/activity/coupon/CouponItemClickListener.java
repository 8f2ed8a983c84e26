/*
 * Records which coupon was tapped on the list screen, then opens its operation popup.
 */
package com.lanterel.activity.coupon;

import android.view.View;
import android.widget.AdapterView;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

	final UserCouponList couponList;
	
	CouponItemClickListener(UserCouponList couponList) {
		this.couponList = couponList;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions run one ahead of coupon indices: position 1 becomes index 0.
		couponList.selectedIndex = position - 1;
		couponList.showOperatePopup();
	}
}
