/*
 * Lists the user's packets in two tabs, sent and received, over one pull-to-refresh list view. The
 * view's tag records the active tab (0 sent, 1 received) for the item click listener. Each tab has
 * its own page counter, backing list and adapter, and loads pages of pageSize through the
 * "user_divide_list" API with "send" or "get". The sent tab's first page is requested in
 * initViews; the received tab's adapter is built and its first page requested on the first tap of
 * that tab.
 */
package com.lanterel.activity.packet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

public class UserDivideList extends BaseActivity {
	/**
	 * One counter per tab, both starting at 1; each request sends the counter as a string.
	 */
	int getPage = 1, sendPage = 1;
	private int pageSize = 10;
	ArrayList getList = new ArrayList();
	ArrayList sendList = new ArrayList();
	DividePacketAdapter sendAdapter;
	DivideGetAdapter getAdapter;
	PullToRefreshListView listView;
	private TextView titleView, mySendView, myGetView;
	private View sendBottomView, getBottomView;
	/**
	 * These listeners are created in the field initializers and hold this activity, so they read
	 * listView and the page fields when they run.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new DivideItemClickListener(this);
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener refreshListener = new DivideListPullDownListener(this);
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener loadMoreListener = new DivideListLoadMoreListener(this);

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(getString(R.string.my_packet));
		mySendView = (TextView) findViewById(R.id.my_send);
		myGetView = (TextView) findViewById(R.id.my_get);
		sendBottomView = findViewById(R.id.send_bottom);
		getBottomView = findViewById(R.id.get_bottom);

		sendAdapter = new DividePacketAdapter(this, R.layout.packet_list_item, sendList);
		listView = (PullToRefreshListView) findViewById(R.id.divide_list);
		// The tag must be set before any click can arrive, because DivideItemClickListener unboxes
		// it.
		listView.setTag(0);
		loadSendDivides(false);
		listView.setAdapter(sendAdapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setPageSize(pageSize);
	}

	// 供同包的监听器和回调加载“我发出的”列表
	static void loadSendPage(UserDivideList list, boolean refresh) {
		list.loadSendDivides(refresh);
	}

	private void loadGetDivides(boolean isRefresh) {
		// The arguments are the page, the page size and the "get" filter, all as strings;
		// isRefresh is passed to the callback.
		HttpUtil.callApi(this, true, new DivideGetCallback(this, isRefresh), "user_divide_list", getPage + "", pageSize + "", "get");
	}

	/**
	 * 0 highlights the sent tab and 1 the received tab; any other value changes nothing.
	 */
	private void switchTab(int index) {
		if (index == 0) {
			mySendView.setTextColor(getResources().getColor(R.color.title_bg));
			myGetView.setTextColor(getResources().getColor(R.color.login_check));
			sendBottomView.setBackgroundColor(getResources().getColor(R.color.title_bg));
			getBottomView.setBackgroundColor(getResources().getColor(R.color.white));
		} else if (index == 1) {
			mySendView.setTextColor(getResources().getColor(R.color.login_check));
			myGetView.setTextColor(getResources().getColor(R.color.title_bg));
			sendBottomView.setBackgroundColor(getResources().getColor(R.color.white));
			getBottomView.setBackgroundColor(getResources().getColor(R.color.title_bg));
		}
	}

	// 供同包的监听器和回调加载“我收到的”列表
	static void loadGetPage(UserDivideList list, boolean refresh) {
		list.loadGetDivides(refresh);
	}

	private void loadSendDivides(boolean isRefresh) {
		HttpUtil.callApi(this, true, new DivideSendListCallback(this, isRefresh), "user_divide_list", sendPage + "", pageSize + "", "send");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.my_send:
			switchTab(0);
			listView.setTag(0);
			if (sendAdapter == null) {
				loadSendDivides(false);
			}
			listView.setAdapter(sendAdapter);
			listView.setResultSize(pageSize);
			break;
		case R.id.my_get:
			switchTab(1);
			listView.setTag(1);
			if (getAdapter == null) {
				// Created only on the first tap, along with the first page request; later taps
				// reuse it and the items already in getList.
				getAdapter = new DivideGetAdapter(this, R.layout.packet_list_item, getList);
				loadGetDivides(false);
			}
			listView.setAdapter(getAdapter);
			listView.setResultSize(pageSize);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_divide_list);
		initViews();
	}
}
