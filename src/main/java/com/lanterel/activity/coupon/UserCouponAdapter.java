/*
 * Binds coupons to list rows and caches each row's text views in a holder kept in the row's tag,
 * so recycled rows skip lookups.
 */
package com.lanterel.activity.coupon;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanterel.activity.model.UserCoupon;
import com.cytadex.woxiang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserCouponAdapter extends ArrayAdapter {

	private Context context;
	private int layoutResource;
	private Typeface typeface;
	
	public UserCouponAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResource = resource;
		typeface = Typeface.createFromAsset(context.getAssets(), "slfont.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserCouponViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, layoutResource, null);
			holder = new UserCouponViewHolder(this);
			holder.logoView = (TextView) convertView.findViewById(R.id.coupon_logo);
			holder.priceView = (TextView) convertView.findViewById(R.id.coupon_price);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.eshop_name);
			holder.statusView = (TextView) convertView.findViewById(R.id.coupon_status);
			holder.useConditionView = (TextView) convertView.findViewById(R.id.use_condition_value);
			holder.validDateView = (TextView) convertView.findViewById(R.id.valid_date_value);
			convertView.setTag(holder);
		} else {
			holder = (UserCouponViewHolder) convertView.getTag();
		}
		UserCoupon coupon = (UserCoupon) getItem(position);
		// The font loaded once in the constructor is applied to the logo on every bind.
		holder.logoView.setTypeface(typeface);
		holder.priceView.setText(coupon.freeMoney + "元");
		holder.shopNameView.setText(coupon.eshop.name);
		// Status "0" shows the waiting-for-confirmation label. Any other status hides it with
		// INVISIBLE, which keeps its space. Both branches set visibility because a recycled row
		// may carry the other state.
		if (coupon.status.equals("0")) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText(R.string.wait_confirm);
		} else {
			holder.statusView.setVisibility(View.INVISIBLE);
		}
		holder.useConditionView.setText(String.format(
				context.getResources().getString(R.string.coupon_condition), coupon.minMoney));
		// Formats in the device's default time zone and locale, with a new formatter built for
		// each row.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		// endTime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
		// 1700000000 becomes 1700000000000 instead of overflowing an int.
		holder.validDateView.setText(format.format(new Date(coupon.endTime * 1000L)));
		return convertView;
	}
}
