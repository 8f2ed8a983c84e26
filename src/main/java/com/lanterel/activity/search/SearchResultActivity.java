/*
 * Search result screen. It shows the passed "search_key" in the edit box and the position label,
 * lists goodsList through GoodsAdapter and opens goods detail when a row is tapped. The sort and
 * distance buttons open popups through SearchSortVisionClickListener, whose option listeners call
 * selectSort or selectVision here to record sortIndex and visionIndex and update the labels. The
 * search button only rewrites the label text; the list is not reloaded.
 */
package com.lanterel.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.money.GoodsAdapter;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 * 
 */
public class SearchResultActivity extends BaseActivity {
	private ListView listView;
	private EditText keyEdit;
	private TextView positionView;
	/** 虽然是搜索结果，依然可以跟热点等条目列表一样使用 */
	private List goodsList = new ArrayList();
	/**
	 * 距离范围条件
	 */
	int visionIndex;
	/**
	 * 排序条件
	 */
	int sortIndex = -1;

	/**
	 * Kept in the same order as the distance views built in showVisionPopup; visionIndex starts at
	 * 0, so the first entry's label shows before any choice is made.
	 */
	private int[] visionLabels = new int[] { R.string.vision_500m, R.string.vision_1km, R.string.vision_3km, R.string.vision_5km, R.string.vision_city };

	/**
	 * Kept in the same order as the three sort views in showSortPopup; sortIndex stays -1 until
	 * the user picks one, so no sort label is written before that.
	 */
	int[] sortLabels = new int[] { R.string.earn_money_sort_popularity, R.string.earn_money_sort_price_low_to_high, R.string.earn_money_sort_price_high_to_low };

	private AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(this);

	/**
	 * Holds whichever popup was opened last, sort or distance, so back handling and the option
	 * listeners dismiss that one.
	 */
	protected PopupWindow sortPopup;

	private View.OnClickListener menuClickListener = new SearchSortVisionClickListener(this);

	/**
	 * 初始化界面
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);

		GoodsAdapter adapter = new GoodsAdapter(this, R.layout.item_earn_money_item, goodsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		findViewById(R.id.earn_money_sort).setOnClickListener(menuClickListener);
		findViewById(R.id.earn_money_vision).setOnClickListener(menuClickListener);

		((TextView) findViewById(R.id.earn_money_vision_textView)).setText(visionLabels[visionIndex]);

		String searchKey = getIntent().getStringExtra("search_key");

		keyEdit = (EditText) findViewById(R.id.editText_search_key);
		keyEdit.setText(searchKey);
		keyEdit.setSelection(keyEdit.length()); // 光标在末尾

		positionView = (TextView) findViewById(R.id.earn_money_cur_position);
		positionView.setText(getString(R.string.current_search_key) + searchKey);
	}

	/**
	 * 选择距离范围
	 * 
	 * @param views
	 *            全部距离条件组件
	 * @param view
	 *            点击的组件
	 */
	final void selectVision(View[] views, View view) {
		for (int i = 0; i < views.length; i++) {
			View v = views[i];
			// Only the matching view becomes selected; if view is not in views, visionIndex and
			// the label stay as they were.
			if (v == view) {
				v.setBackgroundResource(R.drawable.vision_selected);
				visionIndex = i;
				((TextView) findViewById(R.id.earn_money_vision_textView)).setText(visionLabels[i]);
			} else {
				v.setBackgroundResource(R.drawable.vision_cycle);
			}
		}
	}

	/**
	 * 排序选项
	 * 
	 * @param views
	 *            全部排序选项
	 * @param view
	 *            点击的组件
	 */
	final void selectSort(View[] views, View view) {
		for (int i = 0; i < views.length; i++) {
			TextView tv = (TextView) views[i];
			if (tv == view) {
				tv.setTextColor(getResources().getColor(R.color.link));
				sortIndex = i;
			} else {
				tv.setTextColor(getResources().getColor(R.color.earn_money_head));
			}
		}
	}

	/**
	 * 弹出框显示时按返回键先关闭弹出框
	 */
	@Override
    public void onBackPressed() {
		// 弹出框显示时关闭弹出框
		if (sortPopup != null && sortPopup.isShowing()) {
			sortPopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: // 返回
			finish();
			break;
		case R.id.search_handler:
			updatePositionText(keyEdit.getText().toString());
			break;
		}
	}

	private void updatePositionText(String string) {
		positionView.setText(getString(R.string.current_search_key) + string);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Seven blank Goods, each with a blank shop for the row's shop strip, fill the list.
		for (int i = 0; i < 7; i++) {
			Goods goods = new Goods();
			goods.eshop = new EShop();
			goodsList.add(goods);
		}

		// rootView is kept because the popups anchor on it with showAtLocation, so it must be set
		// before either menu button is tapped.
		rootView = View.inflate(this, R.layout.activity_search_result, null);
		setContentView(rootView);

		initViews();
	}

	/**
	 * 页面根组件
	 */
	View rootView;

}
