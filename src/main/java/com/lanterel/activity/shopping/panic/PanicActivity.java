/*
 * Shows the flash-sale list. onCreate sets the layout and title, then initList connects a
 * pull-to-refresh list to a PanicAdapter over the shared items list and starts the first load.
 * loadData sends the "index_sale" request with AppState.cid, and a PanicDataCallback fills the
 * adapter. A pull runs loadData again with isPull true through PanicRefreshListener. The listView
 * and adapter fields are package-visible because the callback and listeners reach into them.
 */
package com.lanterel.activity.shopping.panic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

public class PanicActivity extends BaseActivity {
	private List items = new ArrayList();
	private AdapterView.OnItemClickListener itemClickListener = new PanicItemClickListener(this);
	PullToRefreshListView listView;
	PanicAdapter adapter;

	private void initList() {
		// The adapter must exist before loadData runs, because the callback adds rows through
		// activity.adapter.
		adapter = new PanicAdapter(this, R.layout.item_shopping_panic_item, items);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.getLoadingLayoutProxy();
		OnRefreshListener listRefreshListener = new PanicRefreshListener(this);
		listView.setOnRefreshListener(listRefreshListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		loadData(false);
	}

	void loadData(boolean isPull) {
		// When callApi returns false on a pull, the pull indicator is closed here directly.
		if (!HttpUtil.callApi(PanicActivity.this, false, new PanicDataCallback(this, isPull), "index_sale", AppState.cid)
				&& isPull)
			listView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before any findViewById, including the ones in initList.
		setContentView(R.layout.activity_panic);
		((TextView) findViewById(R.id.title_name)).setText(R.string.panic_time_limit);
		initList();
	}
}
