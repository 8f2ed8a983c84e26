/*
 * Turns one page of the order list reply into UserOrder objects and appends them to the adapter
 * chosen when the request was made. parse returns the list, null for a false status, or the
 * exception itself when parsing fails. onSuccess fills the adapter, toggles MyOrderActivity's
 * empty view and reports the page size to the list view, and both onSuccess and onError end the
 * refresh.
 */
package com.lanterel.activity.order;

import android.view.View;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderListCallback implements ResponseCallback {

	final MyOrderActivity activity;
	private final int pageType;
	/**
	 * Fixed at construction, so a reply is always added to the adapter it was requested for,
	 * whichever list is shown when it arrives.
	 */
	private final OrderListAdapter adapter;

	OrderListCallback(MyOrderActivity activity, int pageType, OrderListAdapter adapter) {
		this.activity = activity;
		this.pageType = pageType;
		this.adapter = adapter;
	}

	@Override
	public Object parse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.optBoolean("status")) {
				return null;
			}
			JSONObject data = jsonObject.optJSONObject("data");
			JSONArray jsonArray = data.getJSONArray("order_rs");
			ArrayList<UserOrder> temp = new ArrayList<UserOrder>();
			for (int i = 0; i < jsonArray.length(); i++) {
				UserOrder userOrder = new UserOrder();
				userOrder.parseJson(jsonArray.optJSONObject(i));
				temp.add(userOrder);
			}
			return temp;
		} catch (Exception e) {
			return e;
		}
	}

	@Override
	public void onSuccess(Object json) {
		if (AppUtils.showMessage(activity, json)) {
			if (this.pageType == 1) {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}
		if (json instanceof ArrayList) {
			@SuppressWarnings("unchecked")
			ArrayList<UserOrder> data = (ArrayList<UserOrder>) json;
			for (UserOrder model : data) {
				this.adapter.add(model);
			}
			// The empty view appears only for an empty reply with pageType 1; with any other
			// pageType, an empty page hides it.
			if (data.size() == 0 && this.pageType == 1) {
				activity.emptyView.setVisibility(View.VISIBLE);
			} else {
				activity.emptyView.setVisibility(View.GONE);
			}
			activity.listView.setResultSize(data.size());
		} else if (json instanceof Throwable) {
			activity.listView.setResultSize(0);
			activity.emptyView.setVisibility(View.VISIBLE);
		}
		activity.listView.onRefreshComplete();
	}

	@Override
	public void onError(Throwable e) {
		// A failed request ends the loading state as a parse failure does.
		activity.listView.setResultSize(0);
		activity.listView.onRefreshComplete();
	}
}
