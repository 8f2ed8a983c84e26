package com.lanterel.activity.account;

import android.view.View;

import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

/**
 * The fragment's tab switch, as TabClickListener is the activity's: a tab's first page is fetched
 * only when its adapter is created; later clicks reuse the loaded data.
 */
class FragmentTabClickListener implements View.OnClickListener {
	final AccountFragment fragment;

	FragmentTabClickListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		fragment.listView.onRefreshComplete();
		fragment.selectTab(v);
		if (!AppSession.LoginManager.isLoggedIn())
			return;
		switch (v.getId()) {
		case R.id.textView_account_left:
			fragment.tabType = "";
			if (fragment.allAdapter == null) {
				fragment.allAdapter = new RecordAdapter(fragment.getHostActivity(), R.layout.account_item, fragment.allRecords);
				fragment.loadRecords(fragment.allPage++, fragment.pageSize, fragment.tabType, fragment.allAdapter, false);
			}
			fragment.listView.setAdapter(fragment.allAdapter);
			break;
		case R.id.textView_account_middle:
			fragment.tabType = "in";
			if (fragment.inAdapter == null) {
				fragment.inAdapter = new RecordAdapter(fragment.getHostActivity(), R.layout.account_item, fragment.inRecords);
				fragment.loadRecords(fragment.inPage++, fragment.pageSize, fragment.tabType, fragment.inAdapter, false);
			}
			fragment.listView.setAdapter(fragment.inAdapter);
			break;
		case R.id.textView_account_right:
			fragment.tabType = "out";
			if (fragment.outAdapter == null) {
				fragment.outAdapter = new RecordAdapter(fragment.getHostActivity(), R.layout.account_item, fragment.outRecords);
				fragment.loadRecords(fragment.outPage++, fragment.pageSize, fragment.tabType, fragment.outAdapter, false);
			}
			fragment.listView.setAdapter(fragment.outAdapter);
			break;
		}
	}
}
