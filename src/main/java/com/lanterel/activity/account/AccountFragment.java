/*
 * Shows the user's account screen: nickname, avatar, balance, any pending withdrawal request, and
 * a paged list of fund records in three tabs (all, in, out). Each tab has its own record list,
 * adapter and page counter. resetPaging drops the adapters and sets every counter to 1.
 * FragmentRefreshListener then builds the adapter for the current tabType and loads page one, and
 * FragmentLoadMoreListener appends the later pages. onCreateView wires the views and listeners,
 * then calls refreshUserInfo. The withdraw and login screens return through onActivityResult,
 * which reloads only the money figures.
 */
package com.lanterel.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseFragment;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.withdrawals.WithdrawalsActivity;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 帐户
 */
public class AccountFragment extends BaseFragment {
	/**
	 * Holds the three tab views: all, in and out, in that order.
	 */
	private TextView[] tabViews = new TextView[3];
	/**
	 * Assigned in onCreateView; FragmentMoneyCallback writes the balance, the pending request and
	 * the withdraw button state into these.
	 */
	TextView balanceView, requestView, requestValueView, withdrawButton;
	private ImageView avatarView;
	@SuppressWarnings("rawtypes")
	ArrayList allRecords = new ArrayList(), inRecords = new ArrayList(), outRecords = new ArrayList();
	/**
	 * The next page to request for each tab. The listeners post-increment these, and resetPaging
	 * sets them to 1. pageSize is both sent with each request and given to the list view.
	 */
	int allPage, inPage, outPage, pageSize = 15;
	/**
	 * Chooses which tab's list, adapter and counter the listeners use: "" for all, "in" or "out".
	 * It is also sent as the fund type of the request.
	 */
	String tabType = "";
	/**
	 * Set from the user_money response; balance is money plus earn_money minus request_money.
	 */
	protected double balance, earnMoney;
	PullToRefreshListView listView;
	RecordAdapter allAdapter, inAdapter, outAdapter;
	private View.OnClickListener tabClickListener = new FragmentTabClickListener(this),
			withdrawClickListener = new FragmentWithdrawClickListener(this);
	private TextView nicknameView;
	private View contentView;

	/**
	 * Requests one page of money_history for fundType. FragmentRecordCallback adds the rows to
	 * adapter and clears it first when refresh is true. A null adapter, as after resetPaging,
	 * skips the request entirely. When callApi returns false, the pull indicator is stopped here
	 * at once.
	 */
	final void loadRecords(int page, int pageSize, String fundType, RecordAdapter adapter, boolean refresh) {
		if (adapter != null) {
			FragmentRecordCallback callback = new FragmentRecordCallback(this, refresh, adapter);
			if (!HttpUtil.callApi(getHostActivity(), false, callback, "money_history", page + "", pageSize + "", fundType)) {
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	/**
	 * Returns null until onCreateView has inflated the layout.
	 */
	private View findContentView(int resId) {
		return contentView == null ? null : contentView.findViewById(resId);
	}

	/**
	 * The given tab becomes selected and disabled, and the other tabs become unselected and
	 * enabled, so the current tab cannot be clicked again.
	 */
	final void selectTab(View tab) {
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(tabViews[i] == tab);
			tabViews[i].setEnabled(tabViews[i] != tab);
		}
	}

	/**
	 * Uses request code 35; whatever result comes back, onActivityResult reloads the money.
	 */
	final void startWithdrawals() {
		startActivityForResult(new Intent(getHostActivity(), WithdrawalsActivity.class), 35);
	}

	final void startLoginForResult(int requestCode) {
		startActivityForResult(new Intent(getHostActivity(), LoginActivity.class), requestCode);
	}

	/**
	 * Clears and drops each adapter so the next refresh builds a new one, empties the lists, and
	 * sets every page counter to 1.
	 */
	@SuppressWarnings("unchecked")
	private void resetPaging() {
		if (allAdapter != null) {
			allAdapter.clear();
			allAdapter = null;
		}
		if (inAdapter != null) {
			inAdapter.clear();
			inAdapter = null;
		}
		if (outAdapter != null) {
			outAdapter.clear();
			outAdapter = null;
		}
		allRecords.clear();
		inRecords.clear();
		outRecords.clear();
		allPage = 1;
		inPage = 1;
		outPage = 1;
	}

	final void loadUserMoney() {
		FragmentMoneyCallback callback = new FragmentMoneyCallback(this);
		HttpUtil.callApi(getHostActivity(), false, callback, "user_money");
	}

	/**
	 * Always resets paging first. If the user is logged in but has no profile JSON, IndexActivity
	 * is asked to load the user info and the header is left as it is. If the user is logged in
	 * with JSON, the header is filled, money is reloaded and the first tab is triggered. Otherwise
	 * the logged-out header is shown. Any exception is printed and swallowed.
	 */
	public void refreshUserInfo() {
		resetPaging();
		try {
			if (AppSession.LoginManager != null && AppSession.LoginManager.isLoggedIn()) {
				if (AppSession.LoginManager.json == null) {
					IndexActivity.getInstance().loadUserInfo(null);
				} else {
					if (nicknameView != null) {
						nicknameView.setText(AppSession.LoginManager.getString("show_name"));
					}

					// The avatar is loaded only when avatar_url is an object with a non-empty
					// source.
					if (AppSession.LoginManager.json.has("avatar_url")) {
						JSONObject avatar = AppSession.LoginManager.json.optJSONObject("avatar_url");
						if (avatar != null) {
							String src = avatar.optString("source");
							if (src.length() > 0) {
								AppUtils.loadCachedImage(src, avatarView);
							}
						}
					}

					loadUserMoney();
					// Goes through the tab listener as if the first tab had been clicked.
					tabClickListener.onClick(tabViews[0]);
				}
			} else {
				nicknameView.setText(R.string.login_please);
				avatarView.setImageResource(R.drawable.toux_bg);
				balanceView.setText("");
				requestView.setVisibility(View.GONE);
				requestValueView.setVisibility(View.GONE);
				withdrawButton.setEnabled(true);
				withdrawButton.setText(getString(R.string.withdrawals));
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public void reloadMoney() {
		loadUserMoney();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code and result code lead here, and each one reloads only the money figures,
		// not the record list.
		reloadMoney();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.activity_account, container, false);
		FragmentClickListener clickListener = new FragmentClickListener(this);
		// The root view gets a listener whose onClick is empty.
		contentView.setOnClickListener(clickListener);
		balanceView = (TextView) findContentView(R.id.textView_blance_value);
		requestView = (TextView) findContentView(R.id.textView_request);
		requestValueView = (TextView) findContentView(R.id.textView_request_value);
		listView = (PullToRefreshListView) findContentView(R.id.listView_account);
		listView.setPageSize(pageSize);
		FragmentLoadMoreListener loadMoreListener = new FragmentLoadMoreListener(this);
		// When the last row becomes visible, the next page of the current tab is loaded.
		listView.setOnLastItemVisibleListener(loadMoreListener);
		listView.setPageSize(pageSize);
		FragmentRefreshListener refreshListener = new FragmentRefreshListener(this);
		listView.setOnRefreshListener(refreshListener);
		final TextView leftView = (TextView) findContentView(R.id.textView_account_left);
		// tabViews must keep the order left, middle, right, since refreshUserInfo triggers index
		// 0.
		leftView.setOnClickListener(tabClickListener);
		tabViews[0] = leftView;
		final TextView middleView = (TextView) findContentView(R.id.textView_account_middle);
		middleView.setOnClickListener(tabClickListener);
		tabViews[1] = middleView;
		final TextView rightView = (TextView) findContentView(R.id.textView_account_right);
		rightView.setOnClickListener(tabClickListener);
		tabViews[2] = rightView;

		nicknameView = (TextView) findContentView(R.id.textView_nickname);
		avatarView = (ImageView) findContentView(R.id.account_head_pic);
		withdrawButton = (TextView) findContentView(R.id.btn_withdrawals);
		withdrawButton.setOnClickListener(withdrawClickListener);

		// Runs only after every view is found, because the logged-out branch uses the views
		// without null checks.
		refreshUserInfo();
		return contentView;
	}
}
