/*
 * Search entry screen, with a MultipleTextView of fixed hot keywords and a history list drawn
 * below it. onResume posts a delayed message to SearchHistoryHandler, which measures the room left
 * on screen, trims historyItems to fit and calls refreshHistoryViews. Picking a hot key or a
 * history row starts SearchResultActivity and closes this screen. The search button starts it with
 * the typed text and keeps this screen open.
 */
package com.lanterel.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ItemClickCallback;
import com.cytadex.woxiang.view.MultipleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends BaseActivity implements ItemClickCallback {
	private EditText keyEdit;

	LinearLayout historyLayout;

	/** 搜索条目 */
	private List hotKeys = new ArrayList();

	/**
	 * Filled and trimmed by SearchHistoryHandler; index 0 is the clear-history entry, which is
	 * drawn at the bottom.
	 */
	List historyItems = new ArrayList();

	/** 历史条目间的分隔线 */
	private ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(-1, 1);

	private Handler historyHandler = new SearchHistoryHandler(this);

	private View.OnClickListener historyClickListener = new SearchHistoryClickListener(this);

	/**
	 * 初始化界面
	 */
	private void initViews() {
		keyEdit = (EditText) findViewById(R.id.editText_search_key);
		historyLayout = (LinearLayout) findViewById(R.id.search_history);
		hotKeys.add("热门搜索");
		hotKeys.add("四川小吃");
		hotKeys.add("麻辣火锅");
		hotKeys.add("红烧猪蹄");
		hotKeys.add("华谊电影城");
		hotKeys.add("新创意理发");
		hotKeys.add("金碧辉煌KTV");
		hotKeys.add("华谊电影城");
		hotKeys.add("新创意理发");
		hotKeys.add("金碧辉煌KTV");
		hotKeys.add("Tobin Tobin");
		hotKeys.add("Tobin");
		hotKeys.add("天");
		hotKeys.add("天");
		hotKeys.add("To");

		MultipleTextView mtv = (MultipleTextView) findViewById(R.id.main_rl);
		mtv.setTextColor(R.drawable.selector_search_key);
		mtv.setOnMultipleTVItemClickListener(this);
		// Positions reported to onItemClick index into hotKeys, so the list must not change after
		// this call.
		mtv.setTextViews(hotKeys);
	}

	/**
	 * 刷新历史记录
	 */
	final void refreshHistoryViews() {
		historyLayout.removeAllViews();
		for (int i = 0; i < historyItems.size(); i++) {
			View historyItem = View.inflate(this, R.layout.item_search_history_item, null);
			View line = null;
			// Rows are inserted at index 0, so the layout ends up in reverse order: the first item
			// sits at the bottom with the bottom background and clear icon, and the last sits at
			// the top with the top background. With three items the layout reads item 2, line,
			// item 1, line, item 0.
			if (i == 0) {
				historyItem.setBackgroundResource(R.drawable.selector_search_history_item_bottom);
				historyItem.findViewById(R.id.search_item_img).setBackgroundResource(R.drawable.search_clear_history);
			} else if (i < historyItems.size() - 1) {
				historyItem.setBackgroundResource(R.drawable.selector_bg_item);
				line = View.inflate(this, R.layout.line, null);
			} else {
				historyItem.setBackgroundResource(R.drawable.selector_search_history_item_top);
				line = View.inflate(this, R.layout.line, null);
			}
			((TextView) historyItem.findViewById(R.id.search_item_textview)).setText((CharSequence) historyItems.get(i));
			if (line != null) {
				line.setLayoutParams(lineParams);
				// The line goes in before its item, so it lands between this item and the previous
				// one below it; a single LayoutParams object serves all lines, full width and one
				// pixel high.
				historyLayout.addView(line, 0);
			}
			historyLayout.addView(historyItem, 0);
			historyItem.setOnClickListener(historyClickListener);
		}
	}

	/**
	 * 打开搜索结果界面
	 * 
	 * @param searchKey
	 *            搜索关键字
	 */
	final void startResultActivity(String searchKey) {
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("search_key", searchKey);
		startActivity(intent);
	}

	/**
	 * 点击了热门搜索关键字
	 */
	@Override
    public void onItemClick(View v, int position) {
		startResultActivity((String) hotKeys.get(position));
		finish();
	}

	/**
	 * 返回或执行搜索
	 */
	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: // 返回
			finish();
			break;
		case R.id.search_handler: // 搜索
			startResultActivity(keyEdit.getText().toString());
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
	}

	@Override
    protected void onStart() {
		super.onStart();
	}

	/***
	 * 延迟加载历史记录，等界面布局完成后再计算可显示的条数
	 */
	@Override
    protected void onResume() {
		super.onResume();
		historyHandler.sendEmptyMessageDelayed(0, 100);
	}
}
