/*
 * Requests the next page of comments when the list asks for more, and advances the activity's page
 * counter after the call.
 */
package com.lanterel.activity.money.goods.comment;

import com.cytadex.woxiang.view.LoadMoreCallback;

class PageLoadListener implements LoadMoreCallback {
	final CommentsActivity activity;

	PageLoadListener(CommentsActivity activity) {
		this.activity = activity;
	}

	public void onLoadMore() {
		activity.loadComments(activity.commentPage++);
	}
}
