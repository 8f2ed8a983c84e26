/*
 * Shows a banner carousel in a ViewPager, with one numbered dot per banner and a timer that
 * advances the pages. setData drives it in a fixed order: it stops any old timer, makes fresh
 * image and dot lists, rebuilds the inflated layout, then starts a new timer. The lists, current
 * position, handler and shop id are package-visible state, read by the adapter, listeners and
 * scroll task that receive this view. The context must be an Activity, since the constructor casts
 * it.
 */
package com.cytadex.woxiang.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.activity.index.TouchHandler;
import com.lanterel.activity.model.Banner;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EshopIndexSlideShowView extends FrameLayout {

    int currentPosition = 0;
    /**
     * Filled by buildViews with one image view and one dot per banner, in banner order, so index i
     * in each list matches item i.
     */
    List imageViews;
    List dotViews;
    ViewPager viewPager;
    /**
     * Both helpers receive this view as the fields initialize, so they exist before setData is
     * ever called.
     */
    Handler handler = new SlideShowHandler(this);
    private TouchHandler touchHandler = new SlideTouchListener(this);
    String shopId;
    private ScheduledExecutorService scheduler;
    Activity activity;

    public EshopIndexSlideShowView(Context context) {
        this(context, null);
    }

    public EshopIndexSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EshopIndexSlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
    }

    void startAutoScroll() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The task first runs after one second, then every four seconds, on one background thread.
        // Each call makes a new executor, so the previous one has to be shut down first, which
        // setData does.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(this), 1, 4, TimeUnit.SECONDS);
    }

    private void buildViews(Context context) {
        // With null or empty items nothing is built, but setData still starts the timer
        // afterwards.
        if (items == null || items.size() == 0) {
            return;
        }
        // A repeated setData replaces the layout of the earlier call instead of stacking a copy.
        if (viewPager != null)
            removeView((View) viewPager.getParent());
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        for (int i = 0; i < items.size(); i++) {
            ImageView imageView = new ImageView(context);
            // Each image view carries its banner's index320 value as a tag rather than a loaded
            // image. Only the first image view gets a placeholder background.
            imageView.setTag(((Banner) items.get(i)).index320);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);

            TextView view = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_dot), getResources().getDimensionPixelSize(R.dimen.size_dot));
            view.setGravity(Gravity.CENTER);
            view.setText(String.valueOf(i + 1));
            view.setLayoutParams(layoutParams);
            view.setTextColor(getResources().getColor(R.color.white));
            // setTextSize(float) takes scaled units, so the pixel dimension is divided by density;
            // 24 px at density 2.0 becomes 12.
            view.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize_dotView) / getResources().getDisplayMetrics().density);
            view.setPadding(0, 0, 0, 0);
            // The first dot starts focused and the rest blurred, matching currentPosition's
            // starting value of 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.tmp_ad_shopping);
                view.setBackgroundResource(R.drawable.dot_focus);
            } else {
                view.setBackgroundResource(R.drawable.dot_blur);
            }
            // These margins are raw pixels and are not scaled by density.
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            dotLayout.addView(view, layoutParams);
            dotViews.add(view);
            Banner banner = (Banner) items.get(i);
            imageView.setOnClickListener(new EshopItemClickListener(this, banner, context));
        }

        viewPager.setFocusable(true);
        SlideShowAdapter pageAdapter = new SlideShowAdapter(this);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
    }

    void stopAutoScroll() {
        // Guarded because the first setData call stops before any scheduler exists.
        if (scheduler != null) {
            // With default executor settings, the periodic task is not run again after shutdown.
            scheduler.shutdown();
        }
    }

    private void initLists() {
        imageViews = new ArrayList<View>();
        dotViews = new ArrayList<View>();
    }

    private List items;

    public void setData(List items, String shopId) {
        this.items = items;
        this.shopId = shopId;
        stopAutoScroll();
        initLists();
        buildViews(activity);
        startAutoScroll();
    }

}
