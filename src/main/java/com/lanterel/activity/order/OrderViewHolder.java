/*
 * Holds the views of one order row, so OrderListAdapter looks them up once per inflated row and
 * reuses them through the row's tag when the row is recycled.
 */
package com.lanterel.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class OrderViewHolder {
	final OrderListAdapter adapter;
	
	/** 显示商品图片 */
	ImageView imageView;
	/** 显示商品名称 */
	TextView nameView;
	/** 显示商品价格 */
	TextView moneyView;
	/** 显示购买数量 */
	TextView numView;
	/** 显示订单状态 */
	TextView statusView;
	
	/** 显示箭头按钮 */
	ImageView toggleLogoView;
	
	/** 查看子订单的按钮 */
	View subTitleToggle;
	
	public OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
		
	}
}
