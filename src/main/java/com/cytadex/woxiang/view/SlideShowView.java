/*
 * A banner carousel for the index screen that extends the shop carousel. It keeps its own banner
 * list, adapter, scheduler and activity field alongside the inherited ones, and adds dots that can
 * be clicked to switch pages. setBanners stops the old timer, makes new lists and a new adapter,
 * rebuilds the layout, starts a timer, registers the touch listener with the activity and
 * refreshes the adapter. The timer also stops when the view is detached from its window. The
 * context must be an IndexActivity.
 */
package com.cytadex.woxiang.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.TouchHandler;
import com.lanterel.activity.model.Banner;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends EshopIndexSlideShowView {

	/**
	 * These fields have the same names as parent fields and hide them. The parent's copies are
	 * still set, but this class's code uses these.
	 */
	private TouchHandler touchHandler = new SlideTouchListener(this);
	IndexActivity activity;

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (IndexActivity) context;
	}

	boolean autoScroll;
	/**
	 * Overrides the parent's package-private method and writes this class's own scheduler field,
	 * which hides the parent's. stopAutoScroll and onDetachedFromWindow shut down this same field.
	 */
	final void startAutoScroll() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollTask(this), 1, 4, TimeUnit.SECONDS);
	}

	private void buildViews(Context context) {
		// A null or empty list builds nothing, but setBanners still starts the timer afterwards.
		if(banners == null || banners.size() == 0){
			return;
		}
		// A repeated call replaces the layout of the earlier one instead of stacking a copy over it.
		if (viewPager != null)
			removeView((View) viewPager.getParent());
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		// The pager is cast to MyViewPager, so the inflated layout's viewPager must be of that
		// class.
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setTag(((Banner) banners.get(i)).index320);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
			TextView view = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_dot), getResources().getDimensionPixelSize(R.dimen.size_dot));
			view.setGravity(Gravity.CENTER);
			view.setText(String.valueOf(i + 1));
			view.setLayoutParams(layoutParams);
			view.setTextColor(getResources().getColor(R.color.white));
			view.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize_dotView) / getResources().getDisplayMetrics().density);
			view.setPadding(0, 0, 0, 0);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.tmp_ad_shopping);
				view.setBackgroundResource(R.drawable.dot_focus);
			} else {
				view.setBackgroundResource(R.drawable.dot_blur);
			}
			layoutParams.leftMargin = 4;
			layoutParams.rightMargin = 4;
			dotLayout.addView(view, layoutParams);
			// Each dot gets a listener bound to the pager and its own index as tag, so that a tap
			// can move to that page.
			SlideShowDotClickListener dotClickListener = new SlideShowDotClickListener(viewPager);
			view.setTag(Integer.valueOf(i));
			view.setOnClickListener(dotClickListener);
			dotViews.add(view);
			Banner banner = (Banner) banners.get(i);
			imageView.setOnClickListener(new EshopItemClickListener(this, banner, context));
		}

		viewPager.setFocusable(true);
		// The adapter set here is the one initLists made just before, so setBanners must call
		// initLists ahead of buildViews.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
	}

	final void stopAutoScroll() {
		// Guarded because the first setBanners call stops before any scheduler exists.
		if (scheduler != null) {
			scheduler.shutdown();
		}
	}

	private void initLists() {
		imageViews = new ArrayList<View>();
		dotViews = new ArrayList<View>();
		// A new adapter is made on every call, so it is bound to this view's fresh lists.
		pagerAdapter = new SlideShowAdapter(this);
	}

	private SlideShowAdapter pagerAdapter;
	private List banners;

	public void setBanners(List banners) {
		this.banners = banners;
		stopAutoScroll();
		initLists();
		buildViews(activity);
		startAutoScroll();
		activity.setSliderListener(touchHandler);
		// This runs even when buildViews returned early, and in that case the new adapter was
		// never set on a pager.
		pagerAdapter.notifyDataSetChanged();
	}

	private ScheduledExecutorService scheduler;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The view leaves with its screen for good (a new view is built on return), so its timer ends.
		stopAutoScroll();
	}
}
