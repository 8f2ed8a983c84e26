/*
 * Withdrawal screen. onCreate loads balances and withdrawal types and registers an SMS observer
 * that fills the code field. A single onClick handles the preset amounts, type selection, code
 * requests, back and submit. submitWithdrawal checks the form and sends users without a pay
 * password to set one. Otherwise it asks for the pay password in a dialog whose OK sends the
 * request. The package-visible fields are the state shared with the callbacks, handlers and
 * listeners in this package.
 */
package com.lanterel.activity.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.receiver.SmsContentObserver;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

import java.util.Iterator;

import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity {
	TextView usableMoneyView, earnMoneyView, typeView, tipView;
	private View anchorView, popupView;
	private EditText amountEdit, accountEdit, nameEdit;
	EditText codeEdit;
	Button codeButton, withdrawButton;
	private TextView moneyPreset1, moneyPreset2, moneyPreset3;
	/**
	 * Null until TypesCallback parses a successful reply; showTypeMenu does nothing while it is
	 * null.
	 */
	JSONObject withdrawTypes;
	int minWithdrawMoney;
	double usableMoney;
	boolean hasPayPassword;
	/**
	 * Set on return from setting a pay password; UserMoneyCallback clicks withdraw once after
	 * reloading, then clears it.
	 */
	boolean pendingWithdraw;
	private SmsContentObserver contentObserver;
	/**
	 * Seconds left before the code button is re-enabled: CodeRequestCallback sets it to 60 and
	 * CountdownTask decrements it.
	 */
	int countdownSeconds;
	PopupWindow typePopup;

	private Handler codeFillHandler = new CodeFillHandler(this);
	/**
	 * Created while the activity is constructed on the main thread, so ticks posted from
	 * CountdownTask's scheduler thread are handled on the UI thread.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each preset selects only its own view and writes its amount, e.g. 50 for the second.
		case R.id.money_textView1:
			moneyPreset1.setSelected(true);
			moneyPreset2.setSelected(false);
			moneyPreset3.setSelected(false);
			amountEdit.setText("20");
			break;
		case R.id.money_textView2:
			moneyPreset1.setSelected(false);
			moneyPreset2.setSelected(true);
			moneyPreset3.setSelected(false);
			amountEdit.setText("50");
			break;
		case R.id.money_textView3:
			moneyPreset1.setSelected(false);
			moneyPreset2.setSelected(false);
			moneyPreset3.setSelected(true);
			amountEdit.setText("100");
			break;
		case R.id.textView_money_type_val:
			showTypeMenu();
			break;
		case R.id.button_get_code:
			requestCode();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_withdrawals:
			submitWithdrawal();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		anchorView = findViewById(R.id.contentView);
		((TextView) findViewById(R.id.title_name)).setText(R.string.withdrawals);
		usableMoneyView = (TextView) findViewById(R.id.textView_money_useable_val);
		earnMoneyView = (TextView) findViewById(R.id.textView_money_earn_val);
		typeView = (TextView) findViewById(R.id.textView_money_type_val);
		tipView = (TextView) findViewById(R.id.textView_money_get_tip);
		amountEdit = (EditText) findViewById(R.id.editText_money_get);
		accountEdit = (EditText) findViewById(R.id.editText_money_account_val);
		nameEdit = (EditText) findViewById(R.id.editText_money_name_val);
		codeEdit = (EditText) findViewById(R.id.editText_money_code);
		codeButton = (Button) findViewById(R.id.button_get_code);
		withdrawButton = (Button) findViewById(R.id.btn_withdrawals);
		moneyPreset1 = (TextView) findViewById(R.id.money_textView1);
		moneyPreset2 = (TextView) findViewById(R.id.money_textView2);
		moneyPreset3 = (TextView) findViewById(R.id.money_textView3);
		// Both requests run asynchronously; UserMoneyCallback and TypesCallback fill the views
		// when the replies arrive.
		loadUserMoney();
		loadMoneyRequestInfo();
		// The null check keeps this to one registration per instance, and onDestroy unregisters
		// it.
		if (contentObserver == null) {
			contentObserver = new SmsContentObserver(this, codeFillHandler);
			getContentResolver().registerContentObserver(AppSession.smsUri, true, contentObserver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			// The pay-password screen started by PayPasswordClickListener: balances are reloaded
			// with pendingWithdraw set, so UserMoneyCallback resubmits once hasPayPassword is
			// refreshed.
			case 24:
				pendingWithdraw = true;
				loadUserMoney();
				break;
			default:
				break;
			}
	}

	@Override
	protected void onDestroy() {
		if (contentObserver != null)
			getContentResolver().unregisterContentObserver(contentObserver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open type popup instead of leaving the screen.
		if (typePopup != null && typePopup.isShowing()) {
			typePopup.dismiss();
			return;
		}
		super.onBackPressed();
	}

	private void loadMoneyRequestInfo() {
		HttpUtil.callApi(this, false, new TypesCallback(this), "money_request_info");
	}

	private void loadUserMoney() {
		HttpUtil.callApi(this, true, new UserMoneyCallback(this), "user_money");
	}

	private void submitWithdrawal() {
		double amount;
		String amountText = amountEdit.getText().toString();
		try {
			// Blank or non-numeric text becomes 0, which the range check then judges.
			amount = Double.valueOf(amountText);
		} catch (NumberFormatException e) {
			amount = 0;
		}
		// Example: with a minimum of 10 and 110.5 usable, 20 passes but 5 and 120 are rejected.
		if (amount < minWithdrawMoney || amount > usableMoney) {
			showMessage("提取金额无效");
			return;
		}
		if (typeView.getTag() == null) {
			showMessage("请选择提现方式");
			return;
		}
		// Only the account is trimmed; name and code are checked and sent as typed.
		final String type = typeView.getTag().toString(), account = accountEdit.getText().toString().trim();
		if (account.length() == 0) {
			showMessage("请输入账号");
			return;
		}
		final String name = nameEdit.getText().toString();
		if (name.length() == 0) {
			showMessage("请输入名称");
			return;
		}
		final String code = codeEdit.getText().toString();
		if (code.length() == 0) {
			showMessage("请输入验证码");
			return;
		}
		// Without a pay password the user is sent to set one, and onActivityResult with
		// UserMoneyCallback resubmits afterwards.
		if (!hasPayPassword) {
			showPayPasswordDialog();
			return;
		}
		// The pay password is typed here and read only when OK is pressed, inside
		// SubmitClickListener.
		final ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
		dialog.setPasswordMode(true);
		dialog.setShowCancel(true);
		// The raw amount text is sent, not the parsed number.
		dialog.setOkListener(new SubmitClickListener(this, type, name, account, amountText, code, dialog));
		dialog.show();
	}

	private void requestCode() {
		// On success CodeRequestCallback disables the code button and starts the 60-second
		// countdown.
		HttpUtil.callApi(this, true, new CodeRequestCallback(this), "money_request_change_code");
	}

	private void showTypeMenu() {
		// No menu until the types have loaded.
		if (withdrawTypes == null)
			return;
		int[] location = new int[2];
		typeView.getLocationInWindow(location);
		int top = location[1] + typeView.getHeight();
		popupView = View.inflate(this, R.layout.withdrawals_layout, null);
		LinearLayout list = (LinearLayout) popupView.findViewById(R.id.withdrawals_layout);
		MarginLayoutParams lp = (MarginLayoutParams) list.getLayoutParams();
		// The list starts one pixel below typeView's bottom: typeView at y=300 with height 48 puts
		// the list's top margin at 349.
		lp.topMargin = top + 1;
		list.setLayoutParams(lp);
		// MATCH_PARENT makes the popup cover the window, so a tap outside the list hits
		// DismissClickListener.
		typePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		typePopup.showAtLocation(anchorView, Gravity.LEFT, 0, 500);
		typePopup.setOutsideTouchable(true);
		popupView.setOnClickListener(new DismissClickListener(this));
		// Rows follow the JSONObject's key order; each row's tag is its key and its text is the
		// label.
		Iterator<String> iterator = withdrawTypes.keys();
		TypeSelectListener listener = new TypeSelectListener(this);
		while (iterator.hasNext()) {
			// A separator goes before every row but the first; it is 1 pixel high and indented
			// like the rows.
			if (list.getChildCount() > 0) {
				View line = View.inflate(this, R.layout.line, null);
				list.addView(line);
				MarginLayoutParams lp2 = (MarginLayoutParams) line.getLayoutParams();
				lp2.height = 1;
				lp2.leftMargin = location[0];
				line.setLayoutParams(lp2);
			}
			String key = iterator.next();
			TextView item = (TextView) View.inflate(this, R.layout.item_withdrawals_type, null);
			item.setText(withdrawTypes.optString(key));
			item.setTag(key);
			list.addView(item);
			MarginLayoutParams lp2 = (MarginLayoutParams) item.getLayoutParams();
			// Rows are indented to typeView's left x so that the list lines up under it.
			lp2.leftMargin = location[0];
			item.setLayoutParams(lp2);
			item.setOnClickListener(listener);
		}
	}

	private void showPayPasswordDialog() {
		// Skipped while the activity is finishing, so no dialog is shown over a closing window.
		if (!isFinishing()) {
			ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
			dialog.setMessage(getString(R.string.direct_2_set_pay_password));
			dialog.setOkListener(new PayPasswordClickListener(this));
			dialog.show();
		}
	}

}
