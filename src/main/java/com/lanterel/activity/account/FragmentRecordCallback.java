/*
 * Turns a money_history response into FundRecord objects and adds them to one tab's adapter,
 * clearing the adapter first on refresh. It then reports how many rows came back to the list view.
 */
package com.lanterel.activity.account;

import com.lanterel.activity.model.FundRecord;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FragmentRecordCallback implements ResponseCallback {
	final AccountFragment fragment;
	/**
	 * True for a page-one reload from FragmentRefreshListener, false for load-more.
	 */
	private final boolean refresh;
	private final RecordAdapter adapter;

	@SuppressWarnings("rawtypes")
	FragmentRecordCallback(AccountFragment fragment, boolean refresh, RecordAdapter adapter) {
		this.fragment = fragment;
		this.refresh = refresh;
		this.adapter = adapter;
	}

	@Override
	public Object parse(String result) {
		Object data = null;
		try {
			JSONObject json = new JSONObject(result);
			if (json.optBoolean("status")) {
				json = json.optJSONObject("data");
				JSONArray items = json.getJSONArray("fund_rs");
				if (items != null) {
					@SuppressWarnings("rawtypes")
					ArrayList list = new ArrayList();
					for (int i = 0; i < items.length(); i++) {
						FundRecord item = new FundRecord();
						json = items.optJSONObject(i);
						item.fromJson(json);
						list.add(item);
					}
					data = list;
				}
			} else if (json.has("msg")) {
				data = json.optString("msg");
			}
		} catch (Exception e) {
			data = e;
		}
		return data;
	}

	@Override
	public void onSuccess(Object data) {
		// Stopped first, so the indicator also stops when data turns out to be a message.
		fragment.listView.onRefreshComplete();
		if (!AppUtils.showMessage(fragment.getHostActivity(), data)) {
			if (data instanceof ArrayList) {
				// A refresh replaces the current records instead of appending
				if (refresh) {
					adapter.clear();
				}
				@SuppressWarnings("rawtypes")
				ArrayList items = (ArrayList) data;
				for (Object item : items) {
					FundRecord node = (FundRecord) item;
					adapter.add(node);
				}
				// Reports the row count to the list view, which was given pageSize in
				// onCreateView.
				fragment.listView.setResultSize(items.size());
			}
			if (data instanceof Throwable) {
				// A Throwable that showMessage did not handle reports zero rows.
				fragment.listView.setResultSize(0);
			}
		}
	}

	@Override
	public void onError(Throwable error) {
		fragment.listView.onRefreshComplete();
		fragment.showNetError(error);
	}
}
