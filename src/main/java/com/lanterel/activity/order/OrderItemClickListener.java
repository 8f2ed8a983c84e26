/*
 * Opens a tapped order by fetching it again by id through the "user_order" API, leaving the choice
 * and start of the detail screen to OrderDetailOpenCallback; rows whose item is null are ignored.
 */
package com.lanterel.activity.order;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.HttpUtil;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyOrderActivity activity;

	OrderItemClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserOrder order = (UserOrder) parent.getItemAtPosition(position);
		if (order != null) {
			HttpUtil.callApi(activity, true,new OrderDetailOpenCallback(this),"user_order",order.id);
		}
	}

	
}
