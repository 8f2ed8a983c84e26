/*
 * Lists the coupons passed under "coupon_rs" and lets the user pick one. OrderConfirmActivity
 * starts it with request code 53 and its current coupon list.
 */
package com.lanterel.activity.money.business.order;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

public class ChooseCouponActivity extends BaseActivity {
    private ArrayList coupons;
    private CouponAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm_coupon);

        // The list is taken from the intent as it is and is not loaded again here.
        coupons = getIntent().getParcelableArrayListExtra("coupon_rs");
        adapter = new CouponAdapter(this, R.layout.order_confirm_coupon_item,
                coupons);

        ((TextView) findViewById(R.id.title_name)).setText("选择优惠券");

        listView = ((ListView) findViewById(R.id.list));
        listView.setAdapter(adapter);
        // The listener finishes this activity with the tapped coupon as its result.
        listView.setOnItemClickListener(new CouponItemClickListener(this));
    }
}
