/*
 * Runs a pull-to-refresh on the order list for the current o2oType. It stamps the refresh time and
 * calls resetPages on MyOrderActivity. It then swaps in an empty list and a new OrderListAdapter
 * for that type, requests a page through loadOrders with the last argument true, and attaches the
 * new adapter to the list view. The type-to-slot mapping mirrors MyOrderLoadMoreListener.
 */
package com.lanterel.activity.order;

import android.text.format.DateUtils;

import com.lanterel.activity.model.UserOrder;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

class MyOrderRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
	
	final MyOrderActivity activity;
	
	MyOrderRefreshListener(MyOrderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		// 更新时间
		final String label = DateUtils.formatDateTime(this.activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The formatted date and time become the pull header's last-updated label.
		this.activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 重置
		this.activity.resetPages();
		// resetPages runs before any page counter is read below, so whatever value it sets is the
		// one the first request uses.
		if (this.activity.o2oType.equals("not_pay")) {
			// 未付款
			this.activity.typeLists[0] = new ArrayList<UserOrder>();
			// A new list and adapter replace the old ones instead of being cleared, so rows from
			// before the refresh are dropped once the new adapter is attached.
			this.activity.typeAdapters[0] = new OrderListAdapter(this.activity,
					R.layout.order_item, this.activity.typeLists[0]);
			// The counter is read before it advances: if resetPages had set notPayPage to 1, page
			// 1 is requested and notPayPage becomes 2 for the next load-more.
			this.activity.loadOrders(activity.notPayPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.typeAdapters[0], true);
			// The adapter is set only after loadOrders is called with it, so the adapter handed to
			// loadOrders is the one the list view shows.
			this.activity.listView.setAdapter(this.activity.typeAdapters[0]);
		} else if (this.activity.o2oType.equals("refund")) {
			// 退款/售后
			this.activity.typeLists[2] = new ArrayList<UserOrder>();
			this.activity.typeAdapters[2] = new OrderListAdapter(this.activity,
					R.layout.order_item, this.activity.typeLists[2]);
			this.activity.loadOrders(this.activity.refundPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.typeAdapters[2], true);
			this.activity.listView.setAdapter(this.activity.typeAdapters[2]);
		} else if (this.activity.o2oType.equals("pay_ok")) {
			// 待评价
			this.activity.typeLists[1] = new ArrayList<UserOrder>();
			// Variant 32 makes OrderListAdapter label each row as awaiting or done commenting,
			// based on eshopGoodCommentId, instead of the usual status.
			this.activity.typeAdapters[1] = new OrderListAdapter(this.activity,
					R.layout.order_item, this.activity.typeLists[1], 32);
			this.activity.loadOrders(this.activity.waitCommentPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.typeAdapters[1], true);
			this.activity.listView.setAdapter(this.activity.typeAdapters[1]);
		} else if (this.activity.o2oType.equals("is_o2o")) {
			// 待消费（全部）
			this.activity.codeLists[0] = new ArrayList<UserOrder>();
			this.activity.codeAdapters[0] = new OrderListAdapter(this.activity,
					R.layout.order_item, this.activity.codeLists[0]);
			this.activity.loadOrders(this.activity.codeAllPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.codeAdapters[0], true);
			this.activity.listView.setAdapter(this.activity.codeAdapters[0]);
		} else if (this.activity.o2oType.equals("o2o_not_used")) {
			// 待消费（未使用）
			this.activity.codeLists[1] = new ArrayList<UserOrder>();
			this.activity.codeAdapters[1] = new OrderListAdapter(this.activity,
					R.layout.order_item, this.activity.codeLists[1]);
			this.activity.loadOrders(this.activity.codeNotUsePage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.codeAdapters[1], true);
			this.activity.listView.setAdapter(this.activity.codeAdapters[1]);
		} else if (this.activity.o2oType.equals("not_o2o")) {
			// 待收货（全部）
			this.activity.entityLists[0] = new ArrayList<UserOrder>();
			this.activity.entityAdapters[0] = new OrderListAdapter(this.activity,
					R.layout.order_item, this.activity.entityLists[0]);
			this.activity.loadOrders(this.activity.entityAllPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.entityAdapters[0], true);
			this.activity.listView.setAdapter(this.activity.entityAdapters[0]);
		} else if (this.activity.o2oType.equals("no_o2o_no_post")) {
			// 待收货（未发货）
			this.activity.entityLists[1] = new ArrayList<UserOrder>();
			// Variant 33 makes OrderListAdapter label rows with payRefund 1 as not shipped,
			// overriding the refund status.
			this.activity.entityAdapters[1] = new OrderListAdapter(this.activity,
					R.layout.order_item, this.activity.entityLists[1], 33);
			this.activity.loadOrders(this.activity.entityNotPostPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.entityAdapters[1], true);
			this.activity.listView.setAdapter(this.activity.entityAdapters[1]);
		} else if (this.activity.o2oType.equals("no_o2o_is_post_not_confirm")) {
			// 待收货（已发货）
			this.activity.entityLists[2] = new ArrayList<UserOrder>();
			this.activity.entityAdapters[2] = new OrderListAdapter(this.activity,
					R.layout.order_item, this.activity.entityLists[2]);
			this.activity.loadOrders(this.activity.entityIsPostPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.entityAdapters[2], true);
			this.activity.listView.setAdapter(this.activity.entityAdapters[2]);
		}
	}
}
