/*
 * For any message, builds a fresh CommentAdapter over the activity's comments and adds each row
 * view directly to the comment_list view group. A full-width line one pixel high is inflated
 * between consecutive rows, with none before the first.
 */
package com.lanterel.activity.money.goods.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.cytadex.woxiang.R;

class CommentsHandler extends Handler {
	final CommentsActivity activity;
	private ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

	CommentsHandler(CommentsActivity activity) {
		this.activity = activity;
	}

	private void renderComments(ViewGroup owner, CommentAdapter adapter) {

		for (int i = 0; i < activity.comments.size(); i++) {
			if (i > 0) {
				View line = View.inflate(activity, R.layout.line, null);
				line.setLayoutParams(lineParams);
				owner.addView(line, lineParams);
			}
			owner.addView(adapter.getView(i, null, null));
		}
	}

	/**
	 * The message contents are ignored; every dispatch renders the whole list again.
	 */
	public void dispatchMessage(Message msg) {
		renderComments(
				(ViewGroup) activity.findViewById(R.id.comment_list),
				new CommentAdapter(activity, R.layout.item_comments_item,
						activity.comments));
	}
}
