/*
 * Splits a category list into pages of grid views inside a ViewPager, with one clickable dot per
 * page that jumps to it. setData runs in a fixed order. The pager layout and its adapter come
 * first, because buildDots binds dot listeners to that pager and sets the adapter on it. Then
 * fresh lists are filled, the touch listener is handed to the hosting activity, and the adapter is
 * told its data changed. The context must be an IndexActivity, as the constructor casts it.
 */
package com.cytadex.woxiang.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.TouchHandler;
import com.lanterel.activity.model.Category;
import com.lanterel.activity.shopping.SortItemAdapter;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

public class SlideGridView extends FrameLayout {

	int currentPage = 0;
	List dotViews;
	List pages;
	MyViewPager viewPager;
	private Handler handler = new SlideGridHandler(this);
	private TouchHandler touchHandler = new SlideGridTouchListener(this);
	private SlideGridPagerAdapter pagerAdapter;
	private IndexActivity activity;

	public SlideGridView(Context context) {
		this(context, null);
	}

	public SlideGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (IndexActivity) context;
	}

	private void initLists() {
		pages = new ArrayList<View>();
		dotViews = new ArrayList<View>();
	}

	private void initPager(Context context) {
		// A repeated call replaces the layout of the earlier one instead of stacking a copy over it.
		if (viewPager != null)
			removeView((View) viewPager.getParent());
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new SlideGridPagerAdapter(this);
	}

	private void buildDots(final Context context) {
		if (items == null || items.size() == 0) {
			return;
		}
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		Resources res = getResources();
		// The usable width is the screen width minus padding on both sides, plus one spacing,
		// because n columns have only n-1 gaps between them.
		int width = getResources().getDisplayMetrics().widthPixels - res.getDimensionPixelSize(R.dimen.padding_shopping_grid_sort) * 2 + res.getDimensionPixelSize(R.dimen.horizontalSpacing_sort);
		int columnWidth = res.getDimensionPixelSize(R.dimen.width_shopping_sort_item_layout);
		int hSpacing = res.getDimensionPixelSize(R.dimen.horizontalSpacing_sort);
		// Columns per row times two rows gives the items per page. With width 1000, column 230 and
		// spacing 20: 1000/250 = 4 columns, so 8 items.
		int pageSize = width / (columnWidth + hSpacing) * 2;
		// Float division and ceil keep a partial last page: 19 items at 8 per page make 3 pages.
		int pageCount = (int) Math.ceil(items.size() / (float) pageSize);
		for (int i = 0; i < pageCount; i++) {
			GridView pageView = (GridView) View.inflate(context, R.layout.pageview_grid, null);
			List<Category> pageItems = null;
			// The last page takes whatever remains (19 - 16 = 3 items); every earlier page holds
			// exactly pageSize items.
			if ((items.size() - pageSize * i) <= pageSize) {
				pageItems = new ArrayList<Category>();
				for (int j = pageSize * i; j < items.size(); j++) {
					Category cate = (Category) items.get(j);
					pageItems.add(cate);
				}
			} else {
				pageItems = new ArrayList<Category>();
				for (int j = pageSize * i; j < ((i + 1) * pageSize); j++) {
					Category cate = (Category) items.get(j);
					pageItems.add(cate);
				}
			}
			SortItemAdapter adapter = new SortItemAdapter(context);
			adapter.setItems(pageItems);
			pageView.setAdapter(adapter);
			pages.add(pageView);

			TextView view = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_sort_dot), getResources().getDimensionPixelSize(R.dimen.size_sort_dot));
			// The first dot gets a different drawable from the rest, matching the pager opening on
			// page zero.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.shopping_dot_blur);
			} else {
				view.setBackgroundResource(R.drawable.shopping_dot_grey);
			}

			SlideShowDotClickListener dotClickListener = new SlideShowDotClickListener(viewPager);
			// The page index is stored as the dot's tag, next to a click listener built with the
			// pager.
			view.setTag(Integer.valueOf(i));
			view.setOnClickListener(dotClickListener);
			// These margins are raw pixels and are not scaled by density.
			layoutParams.leftMargin = 15;
			layoutParams.rightMargin = 15;
			dotLayout.addView(view, layoutParams);
			dotViews.add(view);
			// Each page's item listener receives that page's own adapter rather than the full
			// list.
			pageView.setOnItemClickListener(new SlideGridItemClickListener(this, adapter, context));
		}

		viewPager.setFocusable(true);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new SlideGridPageChangeListener(this));
	}

	private List items;

	public void setData(List items) {
		initPager(activity);
		this.items = items;
		initLists();
		buildDots(activity);
		activity.setSliderListener(touchHandler);
		// This refresh runs even when buildDots returned early on null or empty items.
		pagerAdapter.notifyDataSetChanged();
	}
}
