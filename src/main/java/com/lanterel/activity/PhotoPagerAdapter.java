/*
 * Pager adapter over ViewPagerActivity.pageViews, a list of ImageViews built ahead of time. It
 * adds and removes those same views rather than creating new ones, and each view serves as its own
 * key object.
 */
package com.lanterel.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanterel.activity.util.AppUtils;

class PhotoPagerAdapter extends PagerAdapter {
	PhotoPagerAdapter(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) this.activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		if ((this.activity.pageViews == null) || (this.activity.pageViews.size() == 0)) {
			return 0;
		} else {
			return this.activity.pageViews.size();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view's tag holds its image URL, and StringBuilder turns a null tag into the text
		// "null". The image is loaded again each time the page is instantiated.
		ImageView imageView = (ImageView) this.activity.pageViews.get(position);
		AppUtils.displayImage(new StringBuilder().append(imageView.getTag()).toString(), imageView);

		((ViewPager) container).addView((View) this.activity.pageViews.get(position));
		return this.activity.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself.
		return view == object;
	}

	final ViewPagerActivity activity;
}
