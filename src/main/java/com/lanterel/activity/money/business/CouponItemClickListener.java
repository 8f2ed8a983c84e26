/*
 * Handles taps on a coupon row. A logged-out user with a saved account is logged in silently, and
 * CouponLoginCallback then reloads the coupons. Without a saved account, the user is sent to the
 * login screen. A logged-in user claims the tapped coupon unless it is already marked selected.
 */
package com.lanterel.activity.money.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.model.EShopCoupon;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.common.AppSession;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final EShopCouponList list;
	CouponItemClickListener(EShopCouponList list) {
		this.list = list;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppSession.LoginManager.isLoggedIn()) {
			if (LoginActivity.hasSavedAccount()) {
				ResponseCallback cb = new CouponLoginCallback(this);
				LoginActivity.loginWithSavedAccount(list,
						cb, 17);
			} else {
				list.startLogin(
						17);
			}
		} else {
			EShopCoupon cp = (EShopCoupon) parent
					.getItemAtPosition(position);
			if (!cp.selected) {
				list.addCoupon(cp.id);
			} else {
				Toast.makeText(list, "已领取",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
