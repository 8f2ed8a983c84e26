/*
 * Click handler that plays the slide-out animation on the given view and closes the list screen's
 * operation popup.
 */
package com.lanterel.activity.coupon;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytadex.woxiang.R;

class PopupAnimatedDismissListener implements View.OnClickListener {

	private final View animatedView;
	final UserCouponList couponList;
	
	PopupAnimatedDismissListener(UserCouponList couponList, View animatedView) {
		this.couponList = couponList;
		this.animatedView = animatedView;
	}
	
	@Override
	public void onClick(View v) {
		// The animation is loaded from the list screen on each click, not cached.
		Animation animation = AnimationUtils.loadAnimation(couponList, R.anim.activity_translate_out);
		animatedView.startAnimation(animation);
		couponList.operatePopup.dismiss();
	}
}
