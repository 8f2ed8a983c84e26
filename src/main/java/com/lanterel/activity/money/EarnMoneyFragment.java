/*
 * Shows a pull-to-refresh list of nearby goods, filled page by page from the "area_list" API
 * around IndexActivity.mapCenter. onCreateView restores the saved cid, inflates the layout and
 * runs initViews, which wires the list, adapter and listeners and asks for the first page. The
 * listener classes in this package hold the fragment and share its package-private state:
 * pageIndex, the adapter and list view, the shop-run counters used by GoodsResponseHandler, and
 * the sort and vision choices set through the popups.
 */
package com.lanterel.activity.money;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseFragment;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

public class EarnMoneyFragment extends BaseFragment {
	protected PopupWindow sortPopup;
	View rootView;
	
	//挣钱
	PullToRefreshListView listView;
	GoodsAdapter goodsAdapter;
	private TextView positionText;
	private View reloadButton;
	private List goodsList = new ArrayList();
	/**
	 * lastShopId and sameShopCount track the current run of goods from one shop, across pages;
	 * GoodsResponseHandler caps a run at two, and a refresh resets the count.
	 */
	String lastShopId;
	int sameShopCount;

	/** 0: 0.5公里, 1: 1公里, 2: 3公里, 3: 5公里, 4：城市*/
	int visionIndex;
	/**排序，0: 人气，1: 价格从低到高, 2: 价格从高到低*/
	int sortIndex = -1;
	
	/**
	 * Indexed by visionIndex, in the same order as the five vision views built in
	 * FilterClickListener.showVisionPopup.
	 */
	private int[] visionLabels = new int[] {
		R.string.vision_500m, 
		R.string.vision_1km, 
		R.string.vision_3km, 
		R.string.vision_5km, 
		R.string.vision_city};
	
	/**
	 * Indexed by sortIndex, in the same order as the three sort option views.
	 */
	int [] sortLabels = new int[] {
		R.string.earn_money_sort_popularity,
		R.string.earn_money_sort_price_low_to_high,
		R.string.earn_money_sort_price_high_to_low};
	
	/**
	 * pageIndex is the next page to request: each caller passes pageIndex++ and a failed send
	 * steps it back, so the first load sends "1" and leaves 2.
	 */
	int pageIndex = 1, pageSize = 100;
	
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener refreshListener = new RefreshListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new GoodsItemClickListener(this);
	private View.OnClickListener filterClickListener = new FilterClickListener(this);

	/**
	 * Requests one page of goods around the map center; refresh tells the handler to clear the list
	 * first.
	 */
	final void loadGoods(String page, String size, boolean refresh) {
		ResponseCallback callback = new GoodsResponseHandler(this, refresh);
		// A false return means the request was not sent, so the caller's increment is undone and
		// the refresh indicator is stopped.
		if (!HttpUtil.callApi(this.getHostActivity(), 
				false, 
				callback, 
				"area_list", 
				AppState.cid, 
				page, size, 
				"geo", 
				"1", 
				"0",
				"", 
				IndexActivity.mapCenter.getLatitude() + "", 
				IndexActivity.mapCenter.getLongitude() + "", 
				"1")) {
			
			//发送失败
			this.pageIndex--;
			goodsAdapter.getCount();
			listView.onRefreshComplete();
		}
	}

	/**
	 * The index of sv in vs becomes visionIndex and picks the label, so vs must follow
	 * visionLabels' order.
	 */
	final void selectVision(View[] vs, View sv) {
		for (int i = 0; i < vs.length; i++) {
			View v = vs[i];
			if (v == sv) {
				v.setBackgroundResource(R.drawable.vision_selected);
				this.visionIndex = i;
				
				((TextView)this.findView(R.id.earn_money_vision_textView)).setText(this.visionLabels[i]);
			} else {
				v.setBackgroundResource(R.drawable.vision_cycle);
			}
		}
	}

	final View findView(int id) {
		return rootView.findViewById(id);
	}
	
	/**
	 * The index of sv becomes sortIndex, which SortOptionClickListener reads right after to pick
	 * the label.
	 */
	final void selectSort(View[] vs, View sv) {
		for (int i = 0; i < vs.length; i++) {
			TextView v = (TextView)vs[i];
			if (v == sv) {
				v.setTextColor(this.getHostActivity().getResources().getColor(R.color.link));
				sortIndex = i;
			} else {
				v.setTextColor(this.getHostActivity().getResources().getColor(R.color.earn_money_head));
			}
		}
	}
	/**
	 * An empty or missing saved value leaves AppState.cid unchanged.
	 */
	private void loadSavedCid() {
		SharedPreferences sp = this.getHostActivity().getSharedPreferences("mSP", Context.MODE_PRIVATE);
		String cid = sp.getString("cid", "");
		if (cid.length() > 0) {
			AppState.cid = cid;
		}
	}
	
	private void initViews() {
		//挣钱
		reloadButton = findView(R.id.btn_reflash);
		positionText = (TextView)findView(R.id.earn_money_cur_position);
		if (IndexActivity.address != null) {
			positionText.setText("当前位置：" + IndexActivity.address);
		}
		listView = (PullToRefreshListView)findView(R.id.listView);
		goodsAdapter = new GoodsAdapter(this.getHostActivity(), R.layout.good_list_item, goodsList);
		listView.setAdapter(goodsAdapter);
		listView.setOnItemClickListener(itemClickListener);
		//设置到最后一个Item是否显示，回调返回相应
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new LoadMoreListener(this);
		listView.setOnLastItemVisibleListener(onLastItemVisibleListener);
		listView.setPageSize(pageSize);
		listView.setOnRefreshListener(refreshListener );
		findView(R.id.earn_money_sort).setOnClickListener(filterClickListener);
		findView(R.id.earn_money_vision).setOnClickListener(filterClickListener);

		((TextView)this.findView(R.id.earn_money_vision_textView)).setText(this.visionLabels[visionIndex]);
		
		// Requests page 1 without clearing; pageIndex is left at 2.
		loadGoods((this.pageIndex++) + "", this.pageSize + "", false);

		//点击后跳转到商品详情
		ListItemClickListener clickListener = new ListItemClickListener(this);
		listView.setOnItemClickListener(clickListener);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
	}
	
	@Override
	public boolean handleBackPressed() {
		// Returns true only when it closed an open popup; otherwise the back press is left to the
		// host.
		if (this.sortPopup != null && this.sortPopup.isShowing()) {
			this.sortPopup.dismiss();
			return true;
		}
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Runs before initViews because the first request sends AppState.cid.
		this.loadSavedCid();
		
		rootView = inflater.inflate(R.layout.fragment_earn_money, container, false);
		
		// Having a listener makes the root clickable, so taps on empty areas stop here.
		RootClickListener l = new RootClickListener(this);
		rootView.setOnClickListener(l);
		
		this.initViews();
		
		return rootView;
	}
}
