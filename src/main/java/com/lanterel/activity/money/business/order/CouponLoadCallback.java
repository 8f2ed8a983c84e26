/*
 * Loads the user's coupons for the confirm screen. parse keeps only the coupons usable for this
 * order and records the largest one on the activity as selectedCoupon. onSuccess stores the list
 * and shows or hides the coupon row, showing the selected coupon's amount when it is visible.
 */
package com.lanterel.activity.money.business.order;

import android.view.View;

import com.lanterel.activity.model.UserCoupon;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponLoadCallback implements ResponseCallback {
    final OrderConfirmActivity activity;

    CouponLoadCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String s) {
        Object obj = null;
        try {
            JSONObject json = new JSONObject(s);
            if (json.optBoolean("status")) {
                JSONObject data = json.optJSONObject("data");
                JSONArray couponArray = data.optJSONArray("coupon_item_rs");
                // A missing or empty coupon array falls through to return null.
                if (couponArray != null && couponArray.length() != 0) {
                    ArrayList coupons = new ArrayList();
                    // The placeholder coupon worth 0.0 is the baseline for the search for the
                    // largest discount. If no coupon qualifies, it stays selected and an empty
                    // list is returned.
                    activity.selectedCoupon = new UserCoupon();
                    activity.selectedCoupon.freeMoney = 0.0;
                    for (int i = 0; i < couponArray.length(); i++) {
                        data = couponArray.getJSONObject(i);
                        // A coupon is kept only when the order total reaches its min_money and its
                        // status is not "0". For example, an order of 50 skips a coupon with a
                        // min_money of 100.
                        if (activity.order.money >= data.optDouble("min_money") && !data.optString("status").equals("0")) {
                            UserCoupon coupon = new UserCoupon();
                            coupon.parseJson(data);
                            // The comparison is strict, so among equal discounts the earliest one
                            // is kept. For discounts of 5, 10 and 10, the first 10 wins.
                            if (coupon.freeMoney > activity.selectedCoupon.freeMoney)
                                activity.selectedCoupon = coupon;
                            coupons.add(coupon);
                        }
                    }

                    return coupons;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void onError(Throwable throwable) {
        activity.showNetError(throwable);
    }

    @Override
    public void onSuccess(Object obj) {
        // When showMessage handles the result (an error), the coupon row is hidden.
        if (AppUtils.showMessage(activity, obj)) {
            activity.couponLayout.setVisibility(View.GONE);
        } else
        if ((obj instanceof ArrayList)) {
            activity.coupons = (ArrayList)obj;
            // An empty list means no coupon qualified, so the row stays hidden.
            if (activity.coupons.size() == 0) {
                activity.couponLayout.setVisibility(View.GONE);
            } else {
                // The displayed amount is the best coupon picked during parsing.
                activity.couponLayout.setVisibility(View.VISIBLE);
                activity.couponText.setText(String.format(activity.getString(R.string.money_unit), new Object[] {
                    Double.valueOf(activity.selectedCoupon.freeMoney)
                }));
            }
        }
    }
}
