/*
 * Serves the guide activity's page views to a ViewPager. The view at a position is added to the
 * pager when it is instantiated and removed when it is destroyed. Each view is its own key object,
 * so isViewFromObject compares by identity.
 */
package com.lanterel.activity.index;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter
{
  final GuideActivity activity;

  GuidePagerAdapter(GuideActivity guideActivity)
  {
    this.activity = guideActivity;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    ((ViewPager)container).addView((View)this.activity.pageViews.get(position));
    return this.activity.pageViews.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)this.activity.pageViews.get(position));
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public int getCount()
  {
    int i;
    // A null or empty page list gives a count of 0, so the pager shows no pages instead of
    // failing.
    if ((this.activity.pageViews != null) && (this.activity.pageViews.size() != 0))
      i = this.activity.pageViews.size();
    else
      i = 0;
    return i;
  }
}
