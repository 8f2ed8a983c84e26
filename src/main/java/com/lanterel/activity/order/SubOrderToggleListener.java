/*
 * Expands or collapses an order's sub-orders in the adapter's list and then redraws the list.
 */
package com.lanterel.activity.order;

import android.view.View;

import com.lanterel.activity.model.UserOrder;

/**
 * 查看/关闭子订单的监听事件
 */
class SubOrderToggleListener implements View.OnClickListener{

	final OrderListAdapter adapter;
	
	private final UserOrder order;
	
	private final int position;
	
	SubOrderToggleListener(OrderListAdapter adapter,UserOrder order,int position){
		this.adapter = adapter;
		this.order = order;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if(order.orderFlag != 0){
			// Collapsing assumes the sub-orders sit right after the order: for an order at
			// position 3 with two sub-orders, index 4 is removed twice.
			for(int i=0;i<order.subOrders.size();i++){
				adapter.items.remove(position + 1);
			}
			order.orderFlag = 0;
		}else {
			adapter.items.addAll(position + 1,order.subOrders);
			order.orderFlag = 1;
		}
		adapter.notifyDataSetChanged();
	}
	
}
