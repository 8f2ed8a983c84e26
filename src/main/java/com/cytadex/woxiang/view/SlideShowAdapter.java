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
	public void finishUpdate(View arg0) {
	}

	@Override
	public void startUpdate(View arg0) {
	}


	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}


	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		// Each ImageView's tag holds its image URL, and the image is loaded again every time the
		// page is created.
		ImageView imageView=(ImageView)slideShow.imageViews.get(arg1);

		AppUtils.displayImage(imageView.getTag()+"", imageView);

		((ViewPager) arg0).addView((View)slideShow.imageViews.get(arg1));
		// The page key is the view itself, which matches the identity check below.
		return slideShow.imageViews.get(arg1);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View)slideShow.imageViews.get(arg1));

	}

	@Override
	public int getCount() {
		// The page count equals imageViews.size(), which also bounds the index used above.
		return slideShow.imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
