/*
 * Requests the next goods page for the fragment's shop and merchandiser.
 */
package com.lanterel.activity.money.goods;

import com.cytadex.woxiang.view.LoadMoreCallback;

class GoodsLoadListener implements LoadMoreCallback {
    final MerchandiserDetailFragment fragment;

    GoodsLoadListener(MerchandiserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // page++ sends the current page number, then advances it for the next call.
        fragment.loadGoods(fragment.eShopId, fragment.page++,
                fragment.pageSize, fragment.merchandiser.id);
    }
}
