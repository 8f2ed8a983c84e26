/*
 * Reloads the merchandiser list from its first page on pull-to-refresh.
 */
package com.lanterel.activity.money.goods;

class MerchandiserRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
    final MerchandisersList activity;

    MerchandiserRefreshListener(MerchandisersList activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        // With page reset to 1, page 1 is requested with refresh true, which clears old rows, and
        // page is left at 2 for load-more.
        activity.page = 1;
        activity.loadMerchandisers(activity.eShopId, activity.page++, activity.pageSize, true);
    }
}
