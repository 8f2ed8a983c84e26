/*
 * Shows a shop's merchandisers in a paged pull-to-refresh list. The shop id arrives as "eshop_id".
 * initViews binds MerchandiserAdapter to the merchandisers list, registers the refresh, last-item
 * and item-click listeners built with this activity, and requests the first page.
 * loadMerchandisers sends "eshop_merchandiser" with the shop id, page and page size as strings,
 * and passes the refresh flag to MerchandiserListCallback. The page, list, adapter and view fields
 * are package-private, reachable by those helper classes.
 */
package com.lanterel.activity.money.goods;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

public class MerchandisersList extends BaseActivity {
	PullToRefreshListView listView;
	MerchandiserAdapter listAdapter;
	/**
	 * Holds the next page to request and starts at 1.
	 */
	int page = 1;
	List merchandisers = new ArrayList();
	/**
	 * Rows requested per page, sent as the last API argument.
	 */
	int pageSize = 10;
	String eShopId;
	private AdapterView.OnItemClickListener itemClickListener = new MerchandiserItemClickListener(this);
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener refreshListener = new MerchandiserRefreshListener(this);
	private PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new MerchandiserLoadMoreListener(this);

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		
		case R.id.rl_service_detail:
			Log.e("fdfsfsd", "fdfsfds");
			break;
		
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchandisers_list);
		eShopId = getIntent().getStringExtra("eshop_id");
		initViews();
	}
	
	private void initViews(){
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.merchandiser_list));
		listView = (PullToRefreshListView) findViewById(R.id.ptrlv_merchandisers_list);
		listAdapter = new MerchandiserAdapter(this, R.layout.service_detail_layout, merchandisers);
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(lastItemListener);
		listView.setOnItemClickListener(itemClickListener);
		// The post-increment sends page 1 and leaves page at 2 for the next load.
		loadMerchandisers(eShopId, page++, pageSize, false);
	}

	final void loadMerchandisers(String shopId,int currentPage,int numPerpage,boolean refresh) {
		// The page number and page size are turned into strings by concatenation, for example 2
		// and 10 become "2" and "10".
		HttpUtil.callApi(this, false, new MerchandiserListCallback(this, refresh), "eshop_merchandiser", shopId,currentPage + "",numPerpage+"");
	}


}
