package com.cytadex.woxiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles above a ViewPager, one per page title of its adapter. Tapping a title turns
 * the pager to that page; the selected title and the line under it take the colour the
 * TabColorizer gives, the others stay grey.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private static final int UNSELECTED_COLOR = Color.GRAY;

	private final TabStrip tabStrip;
	private ViewPager viewPager;
	private TabColorizer tabColorizer;
	private boolean distributeEvenly;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** When true every tab gets an equal share of the width. */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		this.tabColorizer = tabColorizer;
		updateTabs();
	}

	/** Builds one tab per page of the pager's adapter and follows the pager's page changes. */
	public void setViewPager(ViewPager viewPager) {
		tabStrip.removeAllViews();
		this.viewPager = viewPager;
		if (viewPager == null) {
			return;
		}
		viewPager.setOnPageChangeListener(new PageListener());
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(padding, padding, padding, padding);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			LinearLayout.LayoutParams lp = distributeEvenly
					? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
					: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			tabStrip.addView(tab, lp);
		}
		updateTabs();
	}

	private int selectedColor(int position) {
		return tabColorizer != null ? tabColorizer.getTitleColor(position) : Color.BLACK;
	}

	private void updateTabs() {
		int selected = viewPager != null ? viewPager.getCurrentItem() : 0;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			tab.setTextColor(i == selected ? selectedColor(i) : UNSELECTED_COLOR);
		}
		tabStrip.selectedPosition = selected;
		tabStrip.invalidate();
		View selectedTab = tabStrip.getChildAt(selected);
		if (selectedTab != null) {
			smoothScrollTo(selectedTab.getLeft(), 0);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			updateTabs();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** The tab row; draws a line under the selected tab. */
	private class TabStrip extends LinearLayout {
		int selectedPosition;
		private final Paint paint = new Paint();
		private final int lineHeight;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			setOrientation(HORIZONTAL);
			lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
					getResources().getDisplayMetrics());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(selectedPosition);
			if (tab != null) {
				paint.setColor(selectedColor(selectedPosition));
				canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), paint);
			}
		}
	}
}
