/*
 * List adapter for coupon rows: each row is one TextView showing a coupon's discount amount, taken
 * from the UserCoupon items passed in as data.
 */
package com.lanterel.activity.money.business.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanterel.activity.model.UserCoupon;
import com.cytadex.woxiang.R;

import java.util.List;

public class CouponAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;

    public CouponAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // An existing row view is reused, and a new one is inflated from the given layout only
        // when none is supplied.
        if (convertView == null)
            convertView = View.inflate(context, layoutResId, null);

        TextView couponItem;
        couponItem = (TextView) convertView.findViewById(R.id.coupon_item);

        UserCoupon coupon = (UserCoupon) getItem(position);
        // The label is the coupon's freeMoney value followed by a fixed currency-and-coupon
        // suffix, so 5.0 is shown as "5.0" plus that suffix.
        couponItem.setText(coupon.freeMoney + "元优惠券");

        return convertView;
    }
}
