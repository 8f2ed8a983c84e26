/*
 * Shows a full-screen pager of the three bundled welcome images. When the text view is clicked, it
 * opens IndexActivity, stores the installed package's versionCode under "guide" in the "mSP"
 * preferences and finishes. onCreate sets the window features before setContentView, then
 * initViews builds one ImageView per image into pageViews. initViews then looks up the views and
 * hands this activity to the pager adapter and the page-change listener.
 */
package com.lanterel.activity.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.ViewUtils;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App 引导界面
 * 
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Page order follows this array: each entry becomes one inflated ImageView, so three entries
	 * give three pages.
	 */
	private int[] guideImages = new int[] { R.drawable.welcome_01,
			R.drawable.welcome_02, R.drawable.welcome_03 };

	List pageViews = new ArrayList();

	private ViewPager pager;
	private GuidePagerAdapter adapter;
	private SharedPreferences sharedPreferences;
	TextView  guideText  ;

	private void initViews() {
		ImageView imageView;
		for (int i = 0; i < guideImages.length; i++) {
			imageView = (ImageView) View.inflate(this,
					R.layout.welcome_viewpager_item, null);
			imageView.setImageBitmap(AppUtils.decodeRawBitmap(this,
					guideImages[i]));
			pageViews.add(imageView);
		}
		// sharedPreferences is only assigned here, so onClick depends on initViews having run
		// first.
		sharedPreferences = this.getSharedPreferences("mSP", MODE_PRIVATE);
		guideText = (TextView)findViewById(R.id.textView);
		ViewUtils.applyTypeface(guideText);
		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new GuidePagerAdapter(this);
		pager.setAdapter(adapter);
		// 绑定事件处理类
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.textView:
			startActivity(new Intent(this, IndexActivity.class));
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The guide's completion is recorded as the installed versionCode rather than a flag.
			editor.putInt("guide", AppUtils.getPackageInfo(this).versionCode);
			editor.commit();
			finish();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_guide);
		initViews();

	}
}
