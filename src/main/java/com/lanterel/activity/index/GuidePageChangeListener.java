package com.lanterel.activity.index;

import android.support.v4.view.bn;
import android.view.View;

class GuidePageChangeListener implements bn
{
  final GuideActivity activity;

  GuidePageChangeListener(GuideActivity guideActivity)
  {
    this.activity = guideActivity;
  }

  @Override
  public void a(int position, float offset, int offsetPixels)
  {
  }

  @Override
  public void a(int position)
  {
    if (position == -1 + this.activity.pageViews.size())
      this.activity.startButton.setVisibility(View.VISIBLE);
    else
      this.activity.startButton.setVisibility(View.GONE);
  }

  @Override
  public void b(int i)
  {
  }
}
