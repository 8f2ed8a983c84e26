/*
 * Loads the next merchandiser page when the last row becomes visible.
 */
package com.lanterel.activity.money.goods;

class MerchandiserLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final MerchandisersList activity;

    MerchandiserLoadMoreListener(MerchandisersList activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // refresh false makes the callback append; page++ sends the current page and advances it.
        activity.loadMerchandisers(activity.eShopId, activity.page++, activity.pageSize, false);
    }
}
