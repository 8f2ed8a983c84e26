/*
 * Appends the next page of shops, with reload false, when the list scrolls to its last item.
 */
package com.lanterel.activity.shopping.nearby;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

class LastItemVisibleListener implements OnLastItemVisibleListener
{
    final ShopActivity activity;
    
    LastItemVisibleListener(ShopActivity shopActivity)
    {
        activity = shopActivity;
    }
    
    @Override
    public void onLastItemVisible()
    {
        // Post-increment sends the current page and then advances it: with pageNo at 2, page 2 is
        // requested and pageNo becomes 3.
        activity.loadShops(activity.pageNo++, false);
    }
}
