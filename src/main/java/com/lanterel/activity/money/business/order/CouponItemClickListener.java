/*
 * Links the coupon list to OrderConfirmActivity, whose onActivityResult reads the coupon back
 * under request code 53.
 */
package com.lanterel.activity.money.business.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.UserCoupon;

/**
 * Returns the tapped coupon under "coupon_item_rs" with RESULT_OK and closes the
 * chooser.
 */
class CouponItemClickListener implements
		AdapterView.OnItemClickListener {
	final ChooseCouponActivity activity;

	CouponItemClickListener(ChooseCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {
		// The item is read from the adapter at the tapped position, so the adapter's items must be
		// UserCoupon objects.
		UserCoupon coupon = (UserCoupon) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("coupon_item_rs", coupon);
		this.activity.setResult(Activity.RESULT_OK, data);
		this.activity.finish();
	}
}
