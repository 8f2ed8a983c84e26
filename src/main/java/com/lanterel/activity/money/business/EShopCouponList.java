/*
 * Lists the coupons a shop offers and lets the user claim one. onCreate reads the shop id and the
 * optional ref and staff ids from the intent, builds the list and fetches the shop's coupons
 * through CouponListCallback. The package-visible coupons list, adapter, loadUserCoupons,
 * startLogin and addCoupon are reachable by the callback and listener classes, each of which is
 * given this activity. A login that returns RESULT_OK for request code 17 reloads the coupons.
 */
package com.lanterel.activity.money.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.coupon.EShopCouponAdapter;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EShopCouponList extends BaseActivity
{

	private ListView couponListView;
	private String eshopId;
	private String refId;
	private String staffId;
	EShopCouponAdapter couponAdapter;
	ArrayList coupons = new ArrayList();
	private AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(this);

	private void initViews()
	{
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getString(R.string.get_coupon));

		couponListView = (ListView) findViewById(R.id.coupon_list);
		couponAdapter = new EShopCouponAdapter(this, R.layout.get_coupon_list_item, coupons);
		couponListView.setAdapter(couponAdapter);
		couponListView.setOnItemClickListener(itemClickListener);
	}

	void loadUserCoupons(ArrayList list)
	{
		// 获取用户的优惠劵状态
		HttpUtil.callApi(this, false, new CouponStatusCallback(this, list), "user_coupon_list", "1", "-1", eshopId);
	}

	final void loadEshopCoupons()
	{
		// 获取商家的优惠劵
		CouponListCallback callback = new CouponListCallback(this);
		// The pattern is anchored at both ends, so find() succeeds only when the whole id is
		// digits: "123" matches, while "12a" and the empty string do not.
		String pattern = "^[0-9]+$";
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(eshopId);
		// numeric ids go in the first argument, anything else in the second
		if (m.find())
		{
			HttpUtil.callApi(this, true, callback, "eshop_coupon", eshopId);
		} else
		{
			HttpUtil.callApi(this, true, callback, "eshop_coupon", null, eshopId);
		}
	}

	void startLogin(int requestCode)
	{
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	void addCoupon(String couponId)
	{
		// A missing ref id or staff id is sent as an empty string rather than null.
		HttpUtil.callApi(this, false, new BooleanResultCallback(this), "user_coupon_add", couponId, refId == null ? ""
				: refId, staffId == null ? "" : staffId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			// Only request code 17 with RESULT_OK reloads; other codes and cancelled results are
			// ignored.
			case 17:
				loadEshopCoupons();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.eshop_coupon);

		Intent intent = getIntent();
		eshopId = intent.getStringExtra("eshop_id");
		refId = intent.getStringExtra("ref_id");
		staffId = intent.getStringExtra("staff_id");

		initViews();

		loadEshopCoupons();
	}

}
