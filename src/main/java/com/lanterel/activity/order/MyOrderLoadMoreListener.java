/*
 * Loads the next page when the order list scrolls to its last item. It reads MyOrderActivity's
 * current o2oType, picks that type's page counter and adapter, and calls loadOrders with the last
 * argument false, where the refresh listener passes true.
 */
package com.lanterel.activity.order;

class MyOrderLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
	
	final MyOrderActivity activity;
	
	MyOrderLoadMoreListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Each branch passes the counter's current value and then advances it, so with notPayPage
		// at 2, page 2 is requested and the counter becomes 3. The adapter slots must match
		// MyOrderRefreshListener: for example, refund uses typeAdapters[2] and pay_ok uses
		// typeAdapters[1]. An unknown o2oType loads nothing.
		if (this.activity.o2oType.equals("not_pay")) {
			// 未付款
			this.activity.loadOrders(this.activity.notPayPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.typeAdapters[0], false);
		} else if (this.activity.o2oType.equals("refund")) {
			// 退款/售后
			this.activity.loadOrders(this.activity.refundPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.typeAdapters[2], false);
		} else if (this.activity.o2oType.equals("pay_ok")) {
			// 待评价
			this.activity.loadOrders(this.activity.waitCommentPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.typeAdapters[1], false);
		} else if (this.activity.o2oType.equals("is_o2o")) {
			// 待消费（全部）
			this.activity.loadOrders(this.activity.codeAllPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.codeAdapters[0], false);
		} else if (this.activity.o2oType.equals("o2o_not_used")) {
			// 待消费（未使用）
			this.activity.loadOrders(this.activity.codeNotUsePage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.codeAdapters[1], false);
		} else if (this.activity.o2oType.equals("not_o2o")) {
			// 待收货（全部）
			this.activity.loadOrders(this.activity.entityAllPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.entityAdapters[0], false);
		} else if (this.activity.o2oType.equals("no_o2o_no_post")) {
			// 待收货（未发货）
			this.activity.loadOrders(this.activity.entityNotPostPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.entityAdapters[1], false);
		} else if (this.activity.o2oType.equals("no_o2o_is_post_not_confirm")) {
			// 待收货（已发货）
			this.activity.loadOrders(this.activity.entityIsPostPage++, this.activity.pageSize,
					this.activity.o2oType, this.activity.entityAdapters[2], false);
		}
	}
}
