/*
 * Shows a grid of business photos under four tabs and a back button. onCreate stores two colors in
 * static fields and fills the list with 22 placeholder objects. It hands that list to
 * PhotoGridAdapter and then collects the tab views. onClick sends a tab click to changeTabSelect,
 * which paints the tapped tab's label and underline with the link color and every other tab with
 * the line color. findTabs runs at the end of onCreate, and changeTabSelect relies on it because
 * it walks the views array.
 */
package com.lanterel.activity.money.business.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 * Title:BusinessPhotoActivity Description:商家照片集
 * 
*/
public class BusinessPhotoActivity extends BaseActivity{

	private GridView gvPhoto;
	private List photos = new ArrayList();
	// 数据适配器
	private PhotoGridAdapter photoGridAdapter;
	/**
	 * One slot per tab container, in the order photo_tab_0 to photo_tab_3, filled by findTabs.
	 */
	private View[] views = new View[4];
	private static int linkColor;
	private static int lineColor;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_tab_0:
		case R.id.photo_tab_1:
		case R.id.photo_tab_2:
		case R.id.photo_tab_3:
			changeTabSelect(v);
			break;

		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		linkColor = getResources().getColor(R.color.link);
		lineColor = getResources().getColor(R.color.line);
		setContentView(R.layout.activity_business_photo);
		((TextView) findViewById(R.id.title_name)).setText(R.string.business_photo);
		gvPhoto = (GridView) findViewById(R.id.money_grid_photo);

		// Each of the 22 entries becomes one grid cell. The adapter never reads the objects, so
		// only the count matters.
		for (int i = 0; i < 22; i++) {
			photos.add(new Object());
		}

		photoGridAdapter = new PhotoGridAdapter(this, R.layout.item_bunsiness_photo_item, photos);
		gvPhoto.setAdapter(photoGridAdapter);
		findTabs();
	}

	private void findTabs() {
		views[0] = findViewById(R.id.photo_tab_0);
		views[1] = findViewById(R.id.photo_tab_1);
		views[2] = findViewById(R.id.photo_tab_2);
		views[3] = findViewById(R.id.photo_tab_3);
	}

	private void changeTabSelect(View v) {
		for (View view : views) {
			TextView textView = (TextView) view.findViewById(R.id.photo_tab_button);
			View viewLine = view.findViewById(R.id.photo_tab_line);
			// Identity comparison: onClick passes the clicked tab container itself, so exactly one
			// entry matches.
			if (view == v) {
				textView.setTextColor(linkColor);
				viewLine.setBackgroundColor(linkColor);
			} else {
				textView.setTextColor(lineColor);
				viewLine.setBackgroundColor(lineColor);
			}
		}
	}
}
