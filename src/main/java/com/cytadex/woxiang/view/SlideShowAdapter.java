/*
 * Pager adapter over the slide show's prebuilt imageViews list. Each page is the ImageView at that
 * index, so the page object and its view are the same instance, which is why isViewFromObject
 * compares by identity. It uses the View-based pager callbacks: instantiateItem loads the image
 * named by the view's tag and adds the view, and destroyItem removes it again. Saving and
 * restoring state do nothing.
 */
package com.cytadex.woxiang.view;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.lanterel.activity.util.AppUtils;

final class SlideShowAdapter extends PagerAdapter {
	final EshopIndexSlideShowView slideShow;
	SlideShowAdapter(EshopIndexSlideShowView eshopIndexSlideShowView) {
		slideShow = eshopIndexSlideShowView;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void startUpdate(View container) {
	}


	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}


	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView=(ImageView)slideShow.imageViews.get(position);

		AppUtils.displayImage(imageView.getTag()+"", imageView);

		((ViewPager) container).addView((View)slideShow.imageViews.get(position));
		return slideShow.imageViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View)slideShow.imageViews.get(position));

	}

	@Override
	public int getCount() {
		// One page per image view, with no extra pages for wrapping; the wrap happens in the page
		// change listener.
		return slideShow.imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
