/*
 * Full-screen photo pager opened with an Intent carrying either a "comment_photos" list of URL
 * strings or "good_photos" GoodPhoto parcelables, plus a start "position". It builds one ImageView
 * per URL, hands them to PhotoPagerAdapter, opens at the given page, and keeps an "n/total" label
 * updated through PageChangeListener.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.GoodPhoto;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends Activity {
	private ViewPager viewPager;
	/**
	 * pageText, pageViews and commentPhotos are package-private because the listener and the
	 * adapter read them directly.
	 */
	TextView pageText;
	List pageViews;
	List commentPhotos;
	private int position;
	private PhotoPagerAdapter adapter;
	private View.OnClickListener closeListener = new CloseClickListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	private void initViews() {
		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
		this.pageText = (TextView) findViewById(R.id.page);

		this.pageViews = new ArrayList();
		this.adapter = new PhotoPagerAdapter(this);

		// Null when the extra is absent; loadPages then builds the list from good_photos instead.
		this.commentPhotos = getIntent().getStringArrayListExtra("comment_photos");
		// Zero-based; defaults to the first page.
		this.position = getIntent().getIntExtra("position", 0);
	}

	private void loadPages() {
		if (this.commentPhotos == null) {
			this.commentPhotos = new ArrayList();
			List goodPhotos = getIntent().getParcelableArrayListExtra("good_photos");
			// Each photo contributes its fileUrls entry under "source".
			for (int i = 0; i < goodPhotos.size(); i++) {
				this.commentPhotos.add((String) ((GoodPhoto) goodPhotos.get(i)).fileUrls.get("source"));
			}
		}
		for (int j = 0; j < this.commentPhotos.size(); j++) {
			ImageView imageView = new ImageView(this);
			imageView.setTag(this.commentPhotos.get(j));
			imageView.setOnClickListener(this.closeListener);
			this.pageViews.add(imageView);
		}
		// The starting label is position plus one over the count, so position 0 of 4 photos gives
		// "1/4".
		this.pageText.setText(new StringBuilder(String.valueOf(this.position + 1)).append("/")
				.append(this.commentPhotos.size()).toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);

		// initViews must run before loadPages, which fills the lists and the label that initViews
		// creates. The adapter is attached only after the pages exist.
		initViews();
		loadPages();
		this.viewPager.setAdapter(this.adapter);
		this.viewPager.setCurrentItem(this.position);
		this.viewPager.setOnPageChangeListener(this.pageChangeListener);
		this.adapter.notifyDataSetChanged();
	}
}
