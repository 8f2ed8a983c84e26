/*
 * Switches the account record list between the three tabs. Each click ends any running refresh and
 * moves the highlight. Only when logged in does it set tabType, create the tab's adapter and
 * request its first page on a first visit, and put that tab's adapter on the list.
 */
package com.lanterel.activity.account;

import android.view.View;

import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

class TabClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v != null) {
			this.activity.listView.onRefreshComplete();
			this.activity.selectTab(v);
			// Logged-out users still see the highlight move, but no adapter is set and nothing
			// loads.
			if (!AppSession.LoginManager.isLoggedIn())
				return;
			switch (v.getId()) {
			case R.id.textView_account_left:
				this.activity.tabType = "";
				if (this.activity.leftAdapter == null) {
					this.activity.leftAdapter = new RecordAdapter(this.activity, R.layout.account_item,
							this.activity.leftItems);
					// Post-increment: with leftPage at 1, page 1 is requested and 2 is stored for
					// the next load. Later visits reuse the adapter and send no request.
					int i = this.activity.leftPage;
					this.activity.leftPage = (i + 1);
					this.activity.loadRecords(i, this.activity.pageSize, this.activity.tabType,
							this.activity.leftAdapter, false);
				}
				this.activity.listView.setAdapter(this.activity.leftAdapter);
				break;
			case R.id.textView_account_middle:
				this.activity.tabType = "in";
				if (this.activity.middleAdapter == null) {
					this.activity.middleAdapter = new RecordAdapter(this.activity, R.layout.account_item,
							this.activity.middleItems);
					// Same lazy first load as the left tab, using the middle tab's own page
					// counter.
					int i = this.activity.middlePage;
					this.activity.middlePage = (i + 1);
					this.activity.loadRecords(i, this.activity.pageSize, this.activity.tabType,
							this.activity.middleAdapter, false);
				}
				this.activity.listView.setAdapter(this.activity.middleAdapter);
				break;
			case R.id.textView_account_right:
				this.activity.tabType = "out";
				if (this.activity.rightAdapter == null) {
					this.activity.rightAdapter = new RecordAdapter(this.activity, R.layout.account_item,
							this.activity.rightItems);
					// Same lazy first load, using the right tab's own page counter.
					int i = this.activity.rightPage;
					this.activity.rightPage = (i + 1);
					this.activity.loadRecords(i, this.activity.pageSize, this.activity.tabType,
							this.activity.rightAdapter, false);
				}
				this.activity.listView.setAdapter(this.activity.rightAdapter);
				break;
			}
		}
	}

	TabClickListener(AccountActivity accountActivity) {
		this.activity = accountActivity;
	}
	final AccountActivity activity;
}
