/*
 * Handles a money_history response for one tab's adapter. parse turns the JSON into a list of
 * FundRecord, a server message string or the caught exception. onSuccess then appends the records
 * and passes the list the number that arrived.
 */
package com.lanterel.activity.account;

import java.util.ArrayList;

import com.lanterel.activity.model.FundRecord;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class MoneyHistoryCallback implements ResponseCallback {
	private final boolean clearExisting;
	private final RecordAdapter adapter;

	/**
	 * Returns a list when status is true and data.fund_rs exists, and the msg string when status
	 * is false. It returns the exception when anything throws, for example a missing data object
	 * or fund_rs, and null when status is false with no msg.
	 */
	@Override
	public Object parse(String content) {
		Object parsedObj = null;
		try {
			JSONObject result = new JSONObject(content);
			if (result.optBoolean("status")) {
				JSONArray fundList = result.optJSONObject("data").getJSONArray("fund_rs");
				if (fundList != null) {
					ArrayList fundRecords = new ArrayList();
					parsedObj = fundRecords;
					for (int i = 0; i < fundList.length(); i++) {
						FundRecord fundRecord = new FundRecord();
						fundRecord.fromJson(fundList.optJSONObject(i));
						fundRecords.add(fundRecord);
					}
				}
			} else if (result.has("msg")) {
				parsedObj = result.optString("msg");
			}
		} catch (Exception e) {
			parsedObj = e;
		}
		return parsedObj;
	}

	@Override
	public void onError(Throwable error) {
		this.activity.listView.onRefreshComplete();
		this.activity.showNetError(error);
	}

	@Override
	public void onSuccess(Object result) {
		this.activity.listView.onRefreshComplete();
		// The result is treated as data only when AppUtils.showMessage returns false.
		if (!AppUtils.showMessage(this.activity, result)) {
			if ((result instanceof ArrayList)) {
				// clearExisting replaces the adapter's contents instead of appending to them;
				// TabClickListener passes false.
				if (this.clearExisting) {
					this.adapter.clear();
				}
				ArrayList fundRecords = (ArrayList) result;
				for (Object record : fundRecords) {
					FundRecord fundRecord = (FundRecord) record;
					this.adapter.add(fundRecord);
				}
				// The number of records received goes to setResultSize; a caught exception passes
				// 0 instead.
				this.activity.listView.setResultSize(fundRecords.size());
			}
			if ((result instanceof Throwable)) {
				this.activity.listView.setResultSize(0);
			}
		}
	}

	MoneyHistoryCallback(AccountActivity accountActivity, boolean clearExisting, RecordAdapter adapter) {
		this.activity = accountActivity;
		this.clearExisting = clearExisting;
		this.adapter = adapter;
	}

	final AccountActivity activity;
}
