/*
 * Lists goods for either a cid or a types value from the launching intent, with pull-to-refresh
 * and load-more paging. onCreate picks the mode, with cid winning when both are present, and
 * installs the matching refresh and load-more listeners. The load methods send "area_list" or
 * "eshop_geo" requests whose callbacks all end in handleResult. The page counter, refreshing flag
 * and listView are package-visible so the listener and callback classes can drive them: a refresh
 * sets refreshing and page 1, and handleResult clears the old rows once the next list arrives.
 */
package com.lanterel.activity.shopping.sort;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.money.GoodsAdapter;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity {
	PullToRefreshListView listView;
	private TextView positionText;
	private GoodsAdapter goodsAdapter;
	private List goodsList = new ArrayList();

	/**
	 * Holds the next page to request. Callers send page++, so the current value is sent and the
	 * field then moves on; for example, the first load sends "1" and leaves 2.
	 */
	int page = 1;
	int pageSize = 15;
	private String radius = "5";
	/**
	 * Set by the refresh listeners and cleared by handleResult only when a list arrives; a message
	 * or error response leaves it set.
	 */
	boolean refreshing = false;
	/**
	 * The intent's cid, which is separate from AppState.cid; loadCid may overwrite AppState.cid
	 * from preferences.
	 */
	String cid;
	String types;
	AdapterView.OnItemClickListener itemClickListener = new SortItemClickListener(
			this);
	/**
	 * These two callbacks are reused for every loadTypeGoods request, while loadAreaGoods creates
	 * a new GoodsCallback each time.
	 */
	ResponseCallback geoCallback = new EshopGoodsCallback(this);
	ResponseCallback areaCallback = new GoodsListCallback(this);

	private void loadCid() {
		SharedPreferences sharedPreferences = getSharedPreferences("mSP", 0);
		String cid_str = sharedPreferences.getString("cid", "");// 获取存储文件
		// An empty or absent stored "cid" keeps AppState.cid as it was.
		if (cid_str.length() > 0) {
			AppState.cid = cid_str;
		}
	}

	// 处理结果
	void handleResult(Object result) {
		// The indicator is closed first, so every outcome, including messages and errors, ends the
		// refresh.
		listView.onRefreshComplete();
		if (AppUtils.showMessage(this, result))
			return;
		if (result instanceof ArrayList<?>) {
			ArrayList<Goods> gs = (ArrayList<Goods>) result;
			// The clear happens on the first list after a refresh, so earlier rows stay visible
			// until replacement data arrives.
			if (refreshing) {
				goodsAdapter.clear();
				refreshing = false;
			}
			for (Goods g : gs) {
				goodsAdapter.add(g);
			}
			// setResultSize gets the number of goods in this page, or 0 for a Throwable below.
			listView.setResultSize(gs.size());
		}
		if (result instanceof Throwable) {
			listView.setResultSize(0);
		}

	}

	// 按类型加载商品数据
	final void loadTypeGoods(String types, String page, String pageSize) {
		loadCid();
		// The "geo" type goes to "eshop_geo" around IndexActivity.mapCenter with the "5" radius.
		// If mapCenter or AppState.cid is null, no request is sent.
		if ("geo".equals(types)) {
			if (IndexActivity.mapCenter != null && AppState.cid != null) {
				// When callApi returns false, the indicator is closed directly instead of through
				// a callback.
				if (!HttpUtil.callApi(this, false, geoCallback, "eshop_geo",
						AppState.cid, "geo", "100000", page, pageSize, radius,
						IndexActivity.mapCenter.getLatitude() + "",
						IndexActivity.mapCenter.getLongitude() + "", "1")) {
					// 加载完毕
					listView.onRefreshComplete();
				}
			}
		} else {
			// Every other type is sent as the types argument of "area_list".
			if (!HttpUtil.callApi(this, false, areaCallback, "area_list",
					AppState.cid, page, pageSize, types, "1", "0")) {
				// 加载完毕
				listView.onRefreshComplete();
			}
		}
	}

	/**
	 * Both refresh listeners also run this again, which refreshes the current-position text from
	 * IndexActivity.address; without an address the text is left as it is.
	 */
	final void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list);
		positionText = (TextView) findViewById(R.id.earn_money_cur_position);
		if (IndexActivity.address != null) {
			positionText.setText("当前位置：" + IndexActivity.address);
		}
	}

	// 区域商品
	final void loadAreaGoods(String cid, String page, String pageSize) {
		// IndexActivity.mapCenter is used without a null check here, unlike in loadTypeGoods.
		ResponseCallback goodsCallback = new GoodsCallback(this);
		loadCid();
		// The intent cid and the map center's coordinates are sent as "area_list" arguments
		// alongside AppState.cid.
		if (!HttpUtil.callApi(this, false, goodsCallback, "area_list",
				AppState.cid, page, pageSize, "geo", "1", "0", cid,
				IndexActivity.mapCenter.getLatitude() + "",
				IndexActivity.mapCenter.getLongitude() + "")) {
			// 加载完毕
			listView.onRefreshComplete();
		}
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
		setContentView(R.layout.activity_sort);
		((TextView) findViewById(R.id.title_name)).setText(getIntent()
				.getStringExtra("name"));
		// Read before initViews. When cid and types are both null, no load runs and no refresh or
		// load-more listener is set.
		cid = getIntent().getStringExtra("cid");
		types = getIntent().getStringExtra("types");
		initViews();
		goodsAdapter = new GoodsAdapter(this, R.layout.good_list_item,
				goodsList);
		listView.setAdapter(goodsAdapter);
		// setPageSize gets 15, the same value each request sends as pageSize.
		listView.setPageSize(pageSize);
		if (cid != null) {
			OnRefreshListener listRefreshListener = new SortRefreshListener(this);
			OnLastItemVisibleListener loadMoreListener = new SortLoadMoreListener(this);
			listView.setOnLastItemVisibleListener(loadMoreListener);
			listView.setOnRefreshListener(listRefreshListener);
			// Sends page "1" and leaves page at 2 for the first load-more.
			loadAreaGoods(cid + "", page++ + "", pageSize + "");
		} else if (types != null) {
			OnRefreshListener listRefreshListener = new TypesRefreshListener(this);
			OnLastItemVisibleListener loadMoreListener = new TypesLoadMoreListener(this);
			listView.setOnLastItemVisibleListener(loadMoreListener);
			listView.setOnRefreshListener(listRefreshListener);
			loadTypeGoods(types, page++ + "", pageSize + "");
			listView.setOnRefreshListener(listRefreshListener);
		}

		// Item taps go to SortItemClickListener.
		listView.setOnItemClickListener(itemClickListener);
	}
}
