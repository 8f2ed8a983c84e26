/*
 * Handles a pull-down refresh of the shop list: resets paging to the first page, writes the
 * refresh time into the pull header, and reloads with reload true so the old rows are replaced.
 */
package com.lanterel.activity.shopping.nearby;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener
{
    final ShopActivity activity;
    
    PullRefreshListener(ShopActivity shopActivity)
    {
        activity = shopActivity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        activity.pageNo = 1;
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 加入刷新时间
        activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Requests page 1 and leaves pageNo at 2, ready for the next scroll-to-end load.
        activity.loadShops(activity.pageNo++, true);
    }
}
