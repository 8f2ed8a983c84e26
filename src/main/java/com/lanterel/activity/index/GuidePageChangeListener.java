/*
 * Shows the guide text only while the last guide page is selected and hides it on every other
 * page; scroll callbacks are ignored.
 */
package com.lanterel.activity.index;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
  final GuideActivity activity;

  GuidePageChangeListener(GuideActivity guideActivity)
  {
    this.activity = guideActivity;
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    // Example: with 4 pages, only position 3 shows the text.
    if (position == -1 + this.activity.pageViews.size())
      this.activity.guideText.setVisibility(View.VISIBLE);
    else
      this.activity.guideText.setVisibility(View.GONE);
  }

  @Override
  public void onPageScrollStateChanged(int i)
  {
  }
}
