/*
 * Binds EShopCoupon items into rows of a shop's coupon list. Each row shows the face value and
 * minimum spend through string resources, an expiry time, and either the claim labels or the
 * claimed label, depending on the coupon's selected flag. Views are looked up once per inflated
 * row and kept in a CouponViewHolder tag.
 */
package com.lanterel.activity.coupon;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanterel.activity.model.EShopCoupon;
import com.cytadex.woxiang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 门店优惠券列表适配器。
 */
public class EShopCouponAdapter extends ArrayAdapter {
	private Context context;
	private int layout;
	/**
	 * Loaded once per adapter from the asset font file, then applied to the logo and claim label
	 * on each bind.
	 */
	private Typeface typeface;
	
	/**
	 * 构造函数。
	 */
	public EShopCouponAdapter(Context context, int iLayout, List data) {
		super(context, iLayout, data);
		this.context = context;
		layout = iLayout;
		//加载字体
		typeface = Typeface.createFromAsset(context.getAssets(),"slfont.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CouponViewHolder viewHolder;
		//1、加载布局文件
		if( convertView == null ){
			view = View.inflate(context, layout, null);//加载布局
			
			//2、缓存控件，性能优化
			viewHolder = new CouponViewHolder(this);
			viewHolder.logo = (TextView)view.findViewById(R.id.coupon_logo);
			viewHolder.price = (TextView)view.findViewById(R.id.coupon_price);
			viewHolder.condition = (TextView)view.findViewById(R.id.coupon_condition);
			viewHolder.invalidDate = (TextView)view.findViewById(R.id.invalid_date);
			viewHolder.getLogo = (TextView) view.findViewById(R.id.get_logo);
			viewHolder.couponGet = (TextView) view.findViewById(R.id.coupon_get);
			viewHolder.couponGot = (TextView) view.findViewById(R.id.coupon_got);
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (CouponViewHolder)view.getTag();
		}
			
		//3、填充数据
		EShopCoupon eShopCoupon = (EShopCoupon)getItem(position);

		viewHolder.logo.setTypeface(typeface);//设置logo字体
		
		// 设置优惠券面值
		viewHolder.price.setText(String.format(context.getResources().getString(R.string.eshop_coupon_price), eShopCoupon.freeMoney));
		//设置生效条件
		viewHolder.condition.setText(String.format(context.getResources().getString(R.string.eshop_coupon_min_price), eShopCoupon.minMoney));
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		// endTime is read as seconds. Multiplying by 1000L does the arithmetic in long, so
		// 3,000,000 seconds becomes 3,000,000,000 ms instead of overflowing int. The pattern above
		// has no year.
		viewHolder.invalidDate.setText(context.getResources().getString(R.string.eshop_coupon_invalid_date) + format.format(new Date(eShopCoupon.endTime*1000L)));
		viewHolder.getLogo.setTypeface(typeface);
		
		// Both branches set all three labels because a recycled row keeps the visibility left by
		// its previous coupon. INVISIBLE keeps the hidden labels' space so the row layout does not
		// shift.
		if(eShopCoupon.selected){
		    viewHolder.getLogo.setVisibility(View.INVISIBLE);
		    viewHolder.couponGet.setVisibility(View.INVISIBLE);
		    viewHolder.couponGot.setVisibility(View.VISIBLE);
		}else{
		    viewHolder.getLogo.setVisibility(View.VISIBLE);  
		    viewHolder.couponGet.setVisibility(View.VISIBLE);
		    viewHolder.couponGot.setVisibility(View.INVISIBLE);			
		}
		
		return view;
	}
}
