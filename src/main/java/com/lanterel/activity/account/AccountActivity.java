/*
 * Account screen showing the signed-in user's name, avatar and balance, plus a pull-to-refresh
 * list of fund records split over three tabs: all, "in" and "out". Each tab owns an adapter, an
 * item list and a next-page counter. TabClickListener creates a tab's adapter on its first visit
 * and loads the first page through loadRecords and MoneyHistoryCallback. showUserInfo clears all
 * three tabs and reselects the first; onActivityResult calls it after a successful login. The
 * withdraw button leads to WithdrawalsActivity directly, through a saved-account login, or through
 * LoginActivity with request code 17.
 */
package com.lanterel.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.withdrawals.WithdrawalsActivity;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class AccountActivity extends BaseActivity {
	/**
	 * Per-tab state: an adapter built lazily over its item list, and the next page to request,
	 * which starts at 1 and is reset by resetLists.
	 */
	RecordAdapter leftAdapter;
	ArrayList leftItems = new ArrayList();
	int leftPage = 1;
	RecordAdapter middleAdapter;
	ArrayList middleItems = new ArrayList();
	int middlePage = 1;
	RecordAdapter rightAdapter;
	ArrayList rightItems = new ArrayList();
	int rightPage = 1;
	/**
	 * Filter sent with money_history: "" for the left tab, "in" for the middle, "out" for the
	 * right.
	 */
	String tabType = "";
	TextView balanceText;
	TextView requestText;
	TextView requestValueText;
	PullToRefreshListView listView;
	/**
	 * Used both as the request page size and as the list's page size.
	 */
	int pageSize = 15;
	private TextView nicknameText;
	private ImageView headPic;
	private TextView[] tabs = new TextView[3];
	private int[] tabPressedBackgrounds = new int[] { R.drawable.selector_account_middle_press,
			R.drawable.selector_account_middle_press, R.drawable.selector_account_middle_press };
	private int[] tabBackgrounds = new int[] { R.drawable.selector_account_middle,
			R.drawable.selector_account_middle, R.drawable.selector_account_middle };
	TextView withdrawButton;
	private View contentView;
	protected double balance;
	protected double earnMoney;
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	private View.OnClickListener withdrawClickListener = new WithdrawClickListener(this);

	/**
	 * Does nothing for a null adapter. MoneyHistoryCallback adds the results to the adapter; when
	 * callApi returns false, the list's refresh state is ended here instead.
	 */
	final void loadRecords(int page, int pageSize, String type, RecordAdapter adapter, boolean clearExisting) {
		if (adapter != null) {
			ResponseCallback callback = new MoneyHistoryCallback(this, clearExisting, adapter);
			if (!HttpUtil.callApi(this, false, callback, "money_history", String.valueOf(page), String.valueOf(pageSize), type)) {
				this.listView.onRefreshComplete();
			}
		}
	}

	/**
	 * The chosen tab is marked selected and disabled, so it cannot be tapped again while shown;
	 * every other tab is deselected and re-enabled. A view that is not in tabs leaves all three
	 * deselected.
	 */
	final void selectTab(View tab) {
		if (tab == null)
			return;
		for (int i = 0; i < this.tabs.length; i++) {
			TextView textView = this.tabs[i];
			if (textView == tab) {
				textView.setSelected(true);
				tab.setEnabled(false);
			} else {
				textView.setSelected(false);
				textView.setEnabled(true);
			}
		}
	}

	final void startLogin(int requestCode) {
		startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login started here (withdraw 17, refresh 5239) shows the user and the records, and one
		// started by withdraw goes on to withdrawals; any other result reloads the balance.
		if (resultCode == RESULT_OK && (requestCode == 17 || requestCode == 5239)) {
			showUserInfo();
			if (requestCode == 17)
				startWithdrawals();
		} else {
			refresh();
		}
	}

	/**
	 * Nulling the adapters makes the next tab click rebuild one and fetch page 1 again. The item
	 * lists the adapters were given are cleared as well.
	 */
	private void resetLists() {
		if (this.leftAdapter != null) {
			this.leftAdapter.clear();
			this.leftAdapter = null;
		}
		if (this.middleAdapter != null) {
			this.middleAdapter.clear();
			this.middleAdapter = null;
		}
		if (this.rightAdapter != null) {
			this.rightAdapter.clear();
			this.rightAdapter = null;
		}
		this.leftItems.clear();
		this.middleItems.clear();
		this.rightItems.clear();
		this.leftPage = 1;
		this.middlePage = 1;
		this.rightPage = 1;
	}

	final void loadUserMoney() {
		ResponseCallback callback;
		callback = new AccountMoneyCallback(this);
		HttpUtil.callApi(this, false, callback, "user_money");
	}

	/**
	 * Its result (code 35) falls to the else branch of onActivityResult, which reloads the
	 * balance.
	 */
	final void startWithdrawals() {
		startActivityForResult(new Intent(this, WithdrawalsActivity.class), 35);
	}

	/**
	 * Three outcomes. Logged in with no cached user JSON: it asks IndexActivity to load that JSON
	 * and leaves the screen as it is. Logged in with JSON: it fills name, avatar and balance and
	 * opens the first tab. Logged out: it shows the login prompt and blanks the balance. Any
	 * exception is printed and swallowed.
	 */
	public void showUserInfo() {
		resetLists();
		try {
			if ((AppSession.LoginManager != null) && (AppSession.LoginManager.isLoggedIn())) {
				if (AppSession.LoginManager.json == null) {
					IndexActivity.getInstance().loadUserInfo(null);
				} else {
					if (this.nicknameText != null) {
						this.nicknameText.setText(AppSession.LoginManager.getString("show_name"));
					}
					if (AppSession.LoginManager.json.has("avatar_url")) {
						JSONObject headObj = AppSession.LoginManager.json.optJSONObject("avatar_url");
						if (headObj != null) {
							String headPicUrl = headObj.optString("source");
							// optString gives an empty string when source is missing, so no image
							// load is attempted in that case.
							if (headPicUrl.length() > 0) {
								AppUtils.loadCachedImage(headPicUrl, headPic);
							}
						}
					}
					loadUserMoney();
					// Calling the listener directly selects tab 0 and loads its first page as if
					// it were tapped, since resetLists left every adapter null.
					this.tabClickListener.onClick(this.tabs[0]);
				}
			} else {
				this.nicknameText.setText(R.string.login_please);
				this.headPic.setImageResource(R.drawable.toux_bg);
				this.balanceText.setText("");
				this.requestText.setVisibility(View.GONE);
				this.requestValueText.setVisibility(View.GONE);
				// Left enabled while logged out, so tapping it starts the login flow.
				this.withdrawButton.setEnabled(true);
				this.withdrawButton.setText(getString(R.string.withdrawals));
			}
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
	}

	/**
	 * tabs must be filled before the closing showUserInfo call, because that call clicks tabs[0].
	 */
	public View initView() {
		contentView = View.inflate(this, R.layout.activity_account, null);
		setContentView(contentView);

		TextView titleTextView = (TextView) findViewById(R.id.title_name);
		if (titleTextView != null) {
			titleTextView.setText(R.string.account);
		}
		View.OnClickListener clickListener = new AccountClickListener(this);
		contentView.setOnClickListener(clickListener);
		this.balanceText = ((TextView) findViewById(R.id.textView_blance_value));
		this.requestText = ((TextView) findViewById(R.id.textView_request));
		this.requestValueText = ((TextView) findViewById(R.id.textView_request_value));

		this.listView = ((PullToRefreshListView) findViewById(R.id.listView_account));
		this.listView.setPageSize(this.pageSize);
		AccountLoadMoreListener loadMoreListener = new AccountLoadMoreListener(this);
		this.listView.setOnLastItemVisibleListener(loadMoreListener);
		this.listView.setPageSize(this.pageSize);
		AccountRefreshListener refreshListener = new AccountRefreshListener(this);
		this.listView.setOnRefreshListener(refreshListener);

		TextView leftTextView = (TextView) findViewById(R.id.textView_account_left);
		leftTextView.setOnClickListener(this.tabClickListener);
		this.tabs[0] = leftTextView;
		TextView middleTextView = (TextView) findViewById(R.id.textView_account_middle);
		middleTextView.setOnClickListener(this.tabClickListener);
		this.tabs[1] = middleTextView;
		TextView rightTextView = (TextView) findViewById(R.id.textView_account_right);
		rightTextView.setOnClickListener(this.tabClickListener);
		this.tabs[2] = rightTextView;
		this.nicknameText = ((TextView) findViewById(R.id.textView_nickname));
		this.headPic = ((ImageView) findViewById(R.id.account_head_pic));

		this.withdrawButton = ((TextView) findViewById(R.id.btn_withdrawals));
		this.withdrawButton.setOnClickListener(this.withdrawClickListener);
		showUserInfo();
		return contentView;
	}

	/**
	 * Reloads only the balance; the record lists keep their contents.
	 */
	public void refresh() {
		loadUserMoney();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
}
