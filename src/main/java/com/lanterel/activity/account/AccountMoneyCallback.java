/*
 * Parses the user_money response for an AccountActivity and writes the balance, the pending
 * withdrawal request and the withdraw button state into its views.
 */
package com.lanterel.activity.account;

import android.view.View;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class AccountMoneyCallback implements ResponseCallback {
	final AccountActivity accountActivity;

	AccountMoneyCallback(AccountActivity accountActivity) {
		this.accountActivity = accountActivity;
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
		// Views are updated only when showMessage returns false and data is a JSONObject.
		if (!AppUtils.showMessage(accountActivity, data) && data instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) data;
				double money = json.optDouble("money");
				accountActivity.earnMoney = json.optDouble("earn_money");
				double requestValue = json.optDouble("request_money");
				long requestTime = json.optLong("request_time");
				// Example: money 100, earn_money 20 and request_money 30 give 90. A missing field
				// reads as NaN, which makes the balance NaN, and that is shown as 0.
				accountActivity.balance = money + accountActivity.earnMoney - requestValue;
				accountActivity.balanceText.setText(
						String.format(accountActivity.getString(R.string.money_unit), Double.isNaN(accountActivity.balance) ? 0 : accountActivity.balance));
				// A request_time of 0, which is also the value when the field is missing, means
				// there is no pending request: the request rows hide and withdrawing is allowed.
				// Otherwise the withdraw button is disabled and the requested amount is shown.
				if (requestTime == 0) {
					accountActivity.requestText.setVisibility(View.GONE);
					accountActivity.requestValueText.setVisibility(View.GONE);
					accountActivity.withdrawButton.setEnabled(true);
					accountActivity.withdrawButton.setText(accountActivity.getString(R.string.withdrawals));
				} else {
					accountActivity.requestText.setVisibility(View.VISIBLE);
					accountActivity.requestValueText.setVisibility(View.VISIBLE);
					accountActivity.withdrawButton.setEnabled(false);
					accountActivity.withdrawButton.setText(accountActivity.getString(R.string.withdrawing));
					accountActivity.requestValueText.setText(String.format(accountActivity.getString(R.string.money_unit), requestValue));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Throwable error) {
		accountActivity.showNetError(error);
	}
}
