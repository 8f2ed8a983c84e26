/*
 * Binds each FlashSale to a row: its pictures, name, prices and a live countdown to its endTime.
 * The list recycles rows, so getView finds its child views on every call. It also replaces the
 * countdown scheduler kept in the row's keyed tag, while the row's plain tag carries the goodsId.
 */
package com.lanterel.activity.shopping.panic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.FlashSale;
import com.lanterel.activity.shopping.CountdownTimer;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.ViewUtils;
import com.cytadex.woxiang.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PanicAdapter extends ArrayAdapter {
	private int layoutRes;

	public PanicAdapter(Context context, int textViewResourceId, List obj) {
		super(context, textViewResourceId, obj);
		layoutRes = textViewResourceId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), layoutRes, null);
		}

		ImageView goodsPic = (ImageView) convertView.findViewById(R.id.pic);
		TextView goodsName = (TextView) convertView.findViewById(R.id.goods_name);
		TextView goodsNowPrice = (TextView) convertView.findViewById(R.id.goods_panic_price);
		TextView goodsCutPrice = (TextView) convertView.findViewById(R.id.goods_sub_price);
		TextView goodsMarketPrice = (TextView) convertView.findViewById(R.id.goods_market_price);

		// The cast holds because PanicDataCallback adds only FlashSale objects to this adapter.
		FlashSale sale = (FlashSale) getItem(position);

		// A reused row's picture is reset to the default drawable before displayImage is asked for
		// the new item's "source" URL, so the previous item's picture is replaced.
		goodsPic.setImageResource(R.drawable.def);
		AppUtils.displayImage((String) sale.goodsFileUrls.get("source"), goodsPic);
		goodsName.setText(sale.goodsName);
		goodsNowPrice.setText(String.valueOf(sale.nowShopPrice));
		goodsMarketPrice.setText(String.valueOf(sale.marketPrice));
		// The saving is the market price minus the current price, to two places; for example, 99.0
		// and 79.5 give "立减19.50".
		goodsCutPrice.setText(String.format("立减%.2f", sale.marketPrice - sale.nowShopPrice));
		ViewUtils.strikeThrough(goodsMarketPrice);
		// The plain tag holds the goodsId, and the timer uses a separate keyed tag
		// (R.id.goods_time_second), so the two do not overwrite each other.
		convertView.setTag(sale.goodsId);
		// endTime is passed unchanged to CountdownTimer together with the four time fields it
		// writes.
		long goodsTime = sale.endTime;
		TextView timeDate = (TextView) convertView.findViewById(R.id.goods_time_date);
		TextView timeHour = (TextView) convertView.findViewById(R.id.goods_time_hour);
		TextView timeMin = (TextView) convertView.findViewById(R.id.goods_time_min);
		TextView timeSecond = (TextView) convertView.findViewById(R.id.goods_time_second);
		// Each call starts a new single-thread scheduler ticking once a second from delay 0; a
		// reused row first stops the timer it had, so only one timer writes to these TextViews.
		Object oldTimer = convertView.getTag(R.id.goods_time_second);
		if (oldTimer instanceof ScheduledExecutorService)
			((ScheduledExecutorService) oldTimer).shutdownNow();
		ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
		// The initial delay is zero and the period is one second, so the fields are written at
		// once and then every second until the scheduler is shut down.
		timer.scheduleAtFixedRate(
				new CountdownTimer(goodsTime, timeDate, timeHour, timeMin, timeSecond), 0, 1, TimeUnit.SECONDS);
		convertView.setTag(R.id.goods_time_second, timer);
		return convertView;
	}
}
