/*
 * Shows the user's orders in one pull-to-refresh list whose adapter is swapped per tab. The
 * not-paid, wait-comment and refund tabs each have one list; the code and entity tabs reveal a row
 * of two or three sub-tabs, each with its own list. A tab's adapter and list are built on its
 * first visit, which also requests its first page; later visits reuse the adapter without a
 * request. Each list keeps its own page counter, and resetPages drops all adapters and counters so
 * the next visit reloads. o2oType holds the order type of the list shown last and is shared with
 * the listeners.
 */
package com.lanterel.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {
	/**
	 * Row of code sub-tabs, visible only while the code tab is chosen.
	 */
	private View codeOrderLayout;
	PullToRefreshListView listView;
	TextView emptyView;
	private View entityOrderLayout;

	/**
	 * Adapter slots per tab, null until that tab is first shown or after resetPages; the matching
	 * list arrays hold each adapter's backing list.
	 */
	OrderListAdapter typeAdapters[];
	OrderListAdapter codeAdapters[];
	OrderListAdapter entityAdapters[];
	ArrayList typeLists[];
	ArrayList codeLists[];
	ArrayList entityLists[];

	private TextView typeTabs[];
	private TextView codeTabs[];
	private TextView entityTabs[];

	/**
	 * Backgrounds per position in a tab row: left, middle, middle, right. The sub-tab highlighters
	 * use only the middle entry.
	 */
	private int pressedBackgrounds[] = { R.drawable.selector_account_left_press,
			R.drawable.selector_account_middle_press,
			R.drawable.selector_account_middle_press,
			R.drawable.selector_account_right_press };

	private int normalBackgrounds[] = { R.drawable.selector_account_left,
			R.drawable.selector_account_middle,
			R.drawable.selector_account_middle,
			R.drawable.selector_account_right };

	/**
	 * Next page to request for each list. Each is post-incremented when its first load starts, so
	 * a first visit asks for page 1 and leaves 2.
	 */
	int notPayPage;
	int refundPage;
	int waitCommentPage;
	int codeAllPage;
	int codeNotUsePage;
	int entityAllPage;
	int entityNotPostPage;
	int entityIsPostPage;

	int pageSize;
	/**
	 * Type string of the list shown last, overwritten on each tab switch; initViews opens the
	 * not-paid tab, so this start value is replaced before any request.
	 */
	String o2oType;

	private AdapterView.OnItemClickListener tabItemClickListener;
	private AdapterView.OnItemSelectedListener tabItemSelectedListener;
	private OnRefreshListener refreshListener;
	private OnLastItemVisibleListener loadMoreListener;

	public MyOrderActivity() {
		// Sizes follow the tabs: three plain types, two code sub-tabs, three entity sub-tabs.
		typeAdapters = new OrderListAdapter[3];
		codeAdapters = new OrderListAdapter[2];
		entityAdapters = new OrderListAdapter[3];
		typeLists = new ArrayList[3];
		codeLists = new ArrayList[2];
		entityLists = new ArrayList[3];
		// Indices 0 to 2 are the not-pay, wait-comment and refund tabs, index 3 the code tab and
		// index 4 the entity tab, as filled in initViews.
		typeTabs = new TextView[5];
		codeTabs = new TextView[2];
		entityTabs = new TextView[3];
		notPayPage = 1;
		refundPage = 1;
		waitCommentPage = 1;
		codeAllPage = 1;
		codeNotUsePage = 1;
		entityAllPage = 1;
		entityNotPostPage = 1;
		entityIsPostPage = 1;
		pageSize = 10;
		o2oType = "o2o_not_used";
		tabItemClickListener = new OrderItemClickListener(this);
		tabItemSelectedListener = new MyOrderSpinnerListener(this);
		refreshListener = new MyOrderRefreshListener(this);
		loadMoreListener = new MyOrderLoadMoreListener(this);
	}

	private void initViews() {
		codeOrderLayout = findViewById(R.id.code_order_list_layout);
		entityOrderLayout = findViewById(R.id.entity_order_list_layout);
		emptyView = (TextView) findViewById(R.id.not_order_textView);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.getLoadingLayoutProxy();
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(loadMoreListener);
		listView.setPageSize(pageSize);
		typeTabs[0] = (TextView) findViewById(R.id.textView_not_pay_order);
		typeTabs[3] = (TextView) findViewById(R.id.textView_code_order);
		typeTabs[4] = (TextView) findViewById(R.id.textView_entity_order);
		typeTabs[2] = (TextView) findViewById(R.id.textView_refund_order);
		typeTabs[1] = (TextView) findViewById(R.id.textView_wait_comment_order);
		initCodeTabs();
		initEntityTabs();
		// Opening the not-paid tab here builds its adapter and sends the first request, so the
		// screen starts on that list.
		onOrderTypeClick(typeTabs[0]);
	}

	/**
	 * Hides the empty text, then requests one page of orders of the given type, with last_update
	 * as the last argument; OrderListCallback receives the page and the adapter to fill.
	 */
	final void loadOrders(int page, int pageSize, String orderType,
			OrderListAdapter adapter, boolean refresh) {
		emptyView.setVisibility(View.GONE);
		HttpUtil.callApi(this, false, new OrderListCallback(this, page,
				adapter), "order_list",
				String.valueOf(page), String.valueOf(pageSize),
				orderType, "last_update");
	}

	/**
	 * Marks the tab equal to v as chosen: white text on the pressed middle background, and
	 * disabled so it can't be tapped again. Every other code sub-tab is restored to black text,
	 * the normal background and enabled.
	 */
	private void highlightCodeTab(View v) {
		for (int i = 0; i < codeTabs.length; i++) {
			TextView tab = codeTabs[i];
			if (tab == v) {
				tab.setTextColor(getResources().getColor(R.color.white));
				tab.setBackgroundResource(pressedBackgrounds[1]);
				v.setEnabled(false);
			} else {
				tab.setTextColor(getResources().getColor(R.color.black));
				tab.setBackgroundResource(normalBackgrounds[1]);
				tab.setEnabled(true);
			}
		}
	}

	private void initCodeTabs() {
		codeTabs[0] = (TextView) findViewById(R.id.code_order_tab_all_order);
		codeTabs[1] = (TextView) findViewById(R.id.code_order_tab_not_use);
	}

	/**
	 * Shows the empty text for a count of 0. On a first visit the new list is still empty when the
	 * tab switch calls this, so the text is shown even though loadOrders just hid it.
	 */
	private void toggleEmptyView(int size) {
		if (size == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as highlightCodeTab, over the three entity sub-tabs.
	 */
	private void highlightEntityTab(View v) {
		for (int i = 0; i < entityTabs.length; i++) {
			TextView tab = entityTabs[i];
			if (tab == v) {
				tab.setTextColor(getResources().getColor(R.color.white));
				tab.setBackgroundResource(pressedBackgrounds[1]);
				v.setEnabled(false);
			} else {
				tab.setTextColor(getResources().getColor(R.color.black));
				tab.setBackgroundResource(normalBackgrounds[1]);
				tab.setEnabled(true);
			}
		}
	}

	private void initEntityTabs() {
		entityTabs[0] = (TextView) findViewById(R.id.entity_order_tab_all_order);
		entityTabs[1] = (TextView) findViewById(R.id.entity_order_tab_not_post);
		entityTabs[2] = (TextView) findViewById(R.id.entity_order_tab_is_post);
	}

	/**
	 * Top tabs change only text color and enabled state, not background.
	 */
	private void highlightTypeTab(View v) {
		for (int i = 0; i < typeTabs.length; i++) {
			TextView tab = typeTabs[i];
			if (tab == v) {
				tab.setTextColor(getResources().getColor(
						R.color.account_tab_click));
				v.setEnabled(false);
			} else {
				tab.setTextColor(getResources().getColor(R.color.black));
				tab.setEnabled(true);
			}
		}
	}

	/**
	 * Nulls every adapter and sets every counter back to 1. The old lists are not cleared but
	 * replaced, because the next visit makes a new list. It doesn't switch tab or reload by
	 * itself.
	 */
	final void resetPages() {
		for (int j = 0; j < typeAdapters.length; j++)
			typeAdapters[j] = null;

		for (int k = 0; k < codeAdapters.length; k++)
			codeAdapters[k] = null;

		for (int l = 0; l < entityAdapters.length; l++)
			entityAdapters[l] = null;

		notPayPage = 1;
		refundPage = 1;
		waitCommentPage = 1;
		codeAllPage = 1;
		codeNotUsePage = 1;
		entityAllPage = 1;
		entityNotPostPage = 1;
		entityIsPostPage = 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result codes 19 and 23 are acted on. For 19 the is_o2o extra picks the target: 1
		// opens the code tab's not-use list, 0 opens the entity tab's not-post list, a missing
		// extra (-1) changes nothing, and any other value resets pages without switching. After
		// resetPages, opening the code tab first shows its all-orders sub-tab, so both code lists
		// send a request.
		switch (resultCode) {
		case 19:
			int type = data.getIntExtra("is_o2o", -1);
			if (type != -1) {
				resetPages();
				switch (type) {
				case 1:
					onOrderTypeClick(typeTabs[3]);
					onCodeTabClick(codeTabs[1]);
					break;
				case 0:
					onOrderTypeClick(typeTabs[4]);
					onEntityTabClick(entityTabs[1]);
					break;
				default:
					break;
				}
			}
			break;
		// Resets so the refund list is fetched again when it is reopened here.
		case 23:
			resetPages();
			onOrderTypeClick(typeTabs[2]);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	public void onCodeTabClick(View view) {
		// Only the code sub-tabs end a running refresh on the list before switching.
		listView.onRefreshComplete();
		highlightCodeTab(view);
		// The view id picks the sub-tab; o2oType and the matching counter and adapter slot follow
		// from it.
		switch (view.getId()) {
		case R.id.code_order_tab_all_order:
			o2oType = "is_o2o";
			if (codeAdapters[0] == null) {
				codeLists[0] = new ArrayList();
				codeAdapters[0] = new OrderListAdapter(this, R.layout.order_item,
						codeLists[0]);
				loadOrders(codeAllPage++, pageSize, o2oType, codeAdapters[0],
						false);
			}
			toggleEmptyView(codeAdapters[0].getCount());
			listView.setAdapter(codeAdapters[0]);
			break;
		case R.id.code_order_tab_not_use:
			o2oType = "o2o_not_used";
			if (codeAdapters[1] == null) {
				codeLists[1] = new ArrayList();
				codeAdapters[1] = new OrderListAdapter(this, R.layout.order_item,
						codeLists[1]);
				loadOrders(codeNotUsePage++, pageSize, o2oType, codeAdapters[1],
						false);
			}
			toggleEmptyView(codeAdapters[1].getCount());
			listView.setAdapter(codeAdapters[1]);
			break;
		}
		// The same click listener serves every list.
		listView.setOnItemClickListener(tabItemClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.my_order);
		// initViews needs the views from setContentView, so it runs after it.
		initViews();
	}

	public void onEntityTabClick(View view) {
		highlightEntityTab(view);
		switch (view.getId()) {
		case R.id.entity_order_tab_all_order:
			o2oType = "not_o2o";
			if (entityAdapters[0] == null) {
				entityLists[0] = new ArrayList();
				entityAdapters[0] = new OrderListAdapter(this, R.layout.order_item,
						entityLists[0]);
				loadOrders(entityAllPage++, pageSize, o2oType, entityAdapters[0],
						false);
			}
			toggleEmptyView(entityAdapters[0].getCount());
			listView.setAdapter(entityAdapters[0]);
			break;
		case R.id.entity_order_tab_not_post:
			o2oType = "no_o2o_no_post";
			if (entityAdapters[1] == null) {
				entityLists[1] = new ArrayList();
				// This adapter gets an extra argument of 33, unlike the all and is-post entity
				// adapters.
				entityAdapters[1] = new OrderListAdapter(this, R.layout.order_item,
						entityLists[1], 33);
				loadOrders(entityNotPostPage++, pageSize, o2oType,
						entityAdapters[1], false);
			}
			toggleEmptyView(entityAdapters[1].getCount());
			listView.setAdapter(entityAdapters[1]);
			break;
		case R.id.entity_order_tab_is_post:
			o2oType = "no_o2o_is_post_not_confirm";
			if (entityAdapters[2] == null) {
				entityLists[2] = new ArrayList();
				entityAdapters[2] = new OrderListAdapter(this, R.layout.order_item,
						entityLists[2]);
				loadOrders(entityIsPostPage++, pageSize, o2oType,
						entityAdapters[2], false);
			}
			toggleEmptyView(entityAdapters[2].getCount());
			listView.setAdapter(entityAdapters[2]);
			break;
		}
		listView.setOnItemClickListener(tabItemClickListener);
	}

	public void onOrderTypeClick(View view) {
		// A plain type tab hides both sub-tab rows and shows the divider line. The code and entity
		// tabs show their row, hide the line and pick their first sub-tab, which sets the adapter.
		highlightTypeTab(view);
		View line = findViewById(R.id.my_order_line);
		switch (view.getId()) {
		case R.id.textView_not_pay_order:
			codeOrderLayout.setVisibility(View.GONE);
			entityOrderLayout.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
			o2oType = "not_pay";
			if (typeAdapters[0] == null) {
				typeLists[0] = new ArrayList();
				typeAdapters[0] = new OrderListAdapter(this, R.layout.order_item,
						typeLists[0]);
				loadOrders(notPayPage++, pageSize, o2oType, typeAdapters[0],
						false);
			}
			toggleEmptyView(typeAdapters[0].getCount());
			listView.setAdapter(typeAdapters[0]);
			break;
		case R.id.textView_wait_comment_order:
			codeOrderLayout.setVisibility(View.GONE);
			entityOrderLayout.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
			o2oType = "pay_ok";
			if (typeAdapters[1] == null) {
				typeLists[1] = new ArrayList();
				// Built with an extra argument of 32, unlike the not-paid and refund adapters.
				typeAdapters[1] = new OrderListAdapter(this, R.layout.order_item,
						typeLists[1], 32);
				loadOrders(waitCommentPage++, pageSize, o2oType, typeAdapters[1],
						false);
			}
			toggleEmptyView(typeAdapters[1].getCount());
			listView.setAdapter(typeAdapters[1]);
			break;
		case R.id.textView_refund_order:
			codeOrderLayout.setVisibility(View.GONE);
			entityOrderLayout.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
			o2oType = "refund";
			if (typeAdapters[2] == null) {
				typeLists[2] = new ArrayList();
				typeAdapters[2] = new OrderListAdapter(this, R.layout.order_item,
						typeLists[2]);
				loadOrders(refundPage++, pageSize, o2oType, typeAdapters[2],
						false);
			}
			toggleEmptyView(typeAdapters[2].getCount());
			listView.setAdapter(typeAdapters[2]);
			break;
		case R.id.textView_entity_order:
			codeOrderLayout.setVisibility(View.GONE);
			entityOrderLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			onEntityTabClick(entityTabs[0]);
			break;
		case R.id.textView_code_order:
			codeOrderLayout.setVisibility(View.VISIBLE);
			entityOrderLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			onCodeTabClick(codeTabs[0]);
			break;
		}
		listView.setOnItemClickListener(tabItemClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When AppState.postConfirmed is set, it triggers one refresh of the current list through
		// the same listener as a pull. It is then cleared so the refresh runs only once.
		if (AppState.postConfirmed) {
			refreshListener.onRefresh(listView);
			AppState.postConfirmed = false;
		}
	}

}
