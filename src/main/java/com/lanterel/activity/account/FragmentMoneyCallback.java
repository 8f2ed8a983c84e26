/*
 * Parses the user_money response and updates the AccountFragment's balance, its request rows and
 * its withdraw button.
 */
package com.lanterel.activity.account;

import android.view.View;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class FragmentMoneyCallback implements ResponseCallback {
	final AccountFragment fragment;

	FragmentMoneyCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object parse(String result) {
		Object data = null;
		try {
			JSONObject json = new JSONObject(result);
			if (json.optBoolean("status")) {
				json = json.optJSONObject("data");
				data = json.optJSONObject("user_money");
			}
		} catch (Exception e) {
			data = e;
		}
		return data;
	}

	@Override
	public void onSuccess(Object data) {
		// Messages are shown on the host activity; only a JSONObject that showMessage did not
		// handle updates the views.
		if (!AppUtils.showMessage(fragment.getHostActivity(), data) && data instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) data;
				double money = json.optDouble("money");
				fragment.earnMoney = json.optDouble("earn_money");
				double requestValue = json.optDouble("request_money");
				// optLong gives 0 when request_time is missing, which leads to the no-request
				// branch below.
				long requestTime = json.optLong("request_time");
				// The balance is money plus earn_money minus request_money. A missing field makes
				// it NaN, and NaN is shown as 0, as the activity shows it.
				fragment.balance = money + fragment.earnMoney - requestValue;
				// Example: money 50, earn_money 10 and request_money 60 give a balance of 0.
				fragment.balanceView.setText(
						String.format(fragment.getString(R.string.money_unit), Double.isNaN(fragment.balance) ? 0 : fragment.balance));
				// With no pending request, the request rows hide and withdraw is enabled.
				// Otherwise withdraw is disabled, its label changes, and the requested amount is
				// shown.
				if (requestTime == 0) {
					fragment.requestView.setVisibility(View.GONE);
					fragment.requestValueView.setVisibility(View.GONE);
					fragment.withdrawButton.setEnabled(true);
					fragment.withdrawButton.setText(fragment.getString(R.string.withdrawals));
				} else {
					fragment.requestView.setVisibility(View.VISIBLE);
					fragment.requestValueView.setVisibility(View.VISIBLE);
					fragment.withdrawButton.setEnabled(false);
					fragment.withdrawButton.setText(fragment.getString(R.string.withdrawing));
					fragment.requestValueView.setText(String.format(fragment.getString(R.string.money_unit), requestValue));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Throwable error) {
		fragment.showNetError(error);
	}
}
