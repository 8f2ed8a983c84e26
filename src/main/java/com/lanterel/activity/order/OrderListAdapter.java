/*
 * Renders order rows in two view types, normal and sub-order, chosen from subOrderFlag. getView
 * fills an OrderViewHolder and derives a status label from the order's payment, shipping and
 * refund fields. It also attaches a SubOrderToggleListener, which edits items to show or hide an
 * order's sub-orders.
 */
package com.lanterel.activity.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

public class OrderListAdapter extends ArrayAdapter {
	private Context context;
	private int layoutResId;
	/**
	 * Stays -1 unless the four-argument constructor is used; only the values 32 and 33 change the
	 * status text.
	 */
	private int variant = -1;
	/**
	 * The same list passed to the superclass constructor; SubOrderToggleListener inserts into it
	 * and removes from it directly.
	 */
	ArrayList items;

	public OrderListAdapter(Context mContext, int layoutResourceId,
			ArrayList items) {
		super(mContext, layoutResourceId, items);
		this.context = mContext;
		this.layoutResId = layoutResourceId;
		this.items = items;
	}

	public OrderListAdapter(Context mContext, int layoutResourceId,
			ArrayList items, int variant) {
		super(mContext, layoutResourceId, items);
		this.context = mContext;
		this.layoutResId = layoutResourceId;
		this.variant = variant;
		this.items = items;
	}

	private final int viewTypeNormal = 0;
	private final int viewTypeSub = 1;

	@Override
	public int getViewTypeCount() {
		// Two types let the list reuse a recycled row only for a row of the same layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		UserOrder userOrder = (UserOrder) this.items.get(position);
		// Any subOrderFlag other than 0 uses the sub-order layout.
		if (userOrder.subOrderFlag == 0) {
			return this.viewTypeNormal;
		} else {
			return this.viewTypeSub;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final UserOrder model = (UserOrder) this.getItem(position);
		OrderViewHolder holder;
		if (row == null) {
			holder = new OrderViewHolder(this);
			if (getItemViewType(position) == this.viewTypeNormal) {
				row = View.inflate(this.getContext(), this.layoutResId, null);
			} else if (getItemViewType(position) == this.viewTypeSub) {
				row = View.inflate(this.getContext(), R.layout.sub_order_item, null);
			}
			// Both layouts must contain each of these IDs, because every holder field is used
			// below without a null check.
			holder.imageView = (ImageView) row.findViewById(R.id.img_order);
			holder.nameView = (TextView) row
					.findViewById(R.id.textView_order_name);
			holder.moneyView = (TextView) row
					.findViewById(R.id.textView_order_money);
			holder.numView = (TextView) row
					.findViewById(R.id.textView_order_num);
			holder.statusView = (TextView) row
					.findViewById(R.id.textView_order_status);
			holder.subTitleToggle = row.findViewById(R.id.ll_sub_title_toggle);
			holder.toggleLogoView = (ImageView)row.findViewById(R.id.iv_toggle_logo);
			row.setTag(holder);
		} else {
			holder = (OrderViewHolder) row.getTag();
		}
		holder.nameView.setText(model.goodsName);
		holder.moneyView.setText("总价：" + model.money + "元");
		holder.numView.setText("数量：" + model.goodNum);
		// timeout is compared in seconds: with timeout 1000 and the clock at 2000 seconds, an
		// unpaid order reads 订单超时; a timeout of 0 never expires.
		if (model.payStatus == 0) {
			if (model.timeout != 0
					&& model.timeout < System.currentTimeMillis() / 1000) {
				holder.statusView.setText("订单超时");
			} else {
				holder.statusView.setText("未付款");
			}
		}
		// The checks below run in order, and each later match overwrites the text, so a paid
		// physical order with postConfirm 1 ends as 已收货, and a refund state overrides the shipping
		// labels.
		if (model.isO2o == 1 && model.payStatus == 1 && model.payRefund == 0) {
			if (model.goodNum > model.usedNum) {
				holder.statusView.setText("未使用");
			} else {
				holder.statusView.setText("已使用");
			}
		}
		if (model.isO2o == 0 && model.payStatus == 1 && model.isPost == 0) {
			holder.statusView.setText("未发货");
		}
		if (model.isO2o == 0 && model.isPost == 1 && model.postConfirm == 0) {
			holder.statusView.setText("待收货");
		}
		if (model.isO2o == 0 && model.postConfirm == 1) {
			holder.statusView.setText("已收货");
		}
		// A payRefund of 1 with sellerRefundConfirm other than 0 or 1, or a payRefund above 2,
		// leaves the earlier label in place.
		if (model.payStatus == 1 && model.payRefund != 0) {
			if (model.payRefund == 1 && model.sellerRefundConfirm == 0) {
				holder.statusView.setText("审核中");
			} else if (model.payRefund == 1 && model.sellerRefundConfirm == 1) {
				holder.statusView.setText("退款中");
			} else if (model.payRefund == 2) {
				holder.statusView.setText("退款成功");
			}
		}
		// 33: 待收货（未发货）列表
		if (model.payRefund == 1 && this.variant == 33) {
			holder.statusView.setText("未发货");
		}
		// 32: 待评价列表
		if (this.variant == 32) {
			holder.statusView.setText(model.eshopGoodCommentId == 0 ? "待评价" : "已评价");
		}
		// The default image is set first, so a recycled row drops the previous order's picture
		// before displayImage is called.
		holder.imageView.setImageResource(R.drawable.def);
		AppUtils.displayImage((String) model.goods.fileUrls.get("source"),
				holder.imageView);
		
		if(model.subOrders.isEmpty()){
			holder.subTitleToggle.setVisibility(View.GONE);
		}else {
			holder.subTitleToggle.setVisibility(View.VISIBLE);
			// orderFlag 0 means collapsed and shows the open icon; SubOrderToggleListener flips
			// the flag.
			holder.toggleLogoView.setBackgroundResource(model.orderFlag == 0 ? R.drawable.open_sub_order : R.drawable.close_sub_order);
		}
		
		// A new listener is created on every bind so it carries this row's order and position, not
		// those of the row it was recycled from.
		holder.subTitleToggle.setOnClickListener(new SubOrderToggleListener(this,model,position));
		
		return row;
	}
	
}
