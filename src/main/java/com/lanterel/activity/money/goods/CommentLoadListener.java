/*
 * Requests the next comment page when the list asks for more.
 */
package com.lanterel.activity.money.goods;

import com.cytadex.woxiang.view.LoadMoreCallback;

class CommentLoadListener implements LoadMoreCallback {
    final MerchandiserCommentsFragment fragment;

    CommentLoadListener(MerchandiserCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Post-increment sends the current page, then advances it: with page at 2, page 2 is
        // requested and page becomes 3.
        fragment.loadComments(fragment.merchandiser.id, fragment.page++, fragment.pageSize);
    }
}
