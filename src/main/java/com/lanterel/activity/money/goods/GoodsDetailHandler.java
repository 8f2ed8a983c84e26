/*
 * Switches GoodsDetailActivity's comment area in response to messages from EvaluationCallback. A
 * what of 0 shows the no-comment text and hides both the comment view and the view-all entry. A
 * what of 1 reverses that and binds activity.commentInfo through CommentAdapter. Overriding
 * dispatchMessage handles each message here directly instead of through handleMessage.
 */
package com.lanterel.activity.money.goods;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanterel.activity.money.goods.comment.CommentAdapter;
import com.cytadex.woxiang.R;

class GoodsDetailHandler extends Handler {
	final GoodsDetailActivity activity;

	GoodsDetailHandler(GoodsDetailActivity activity) {
		// With no Looper given, the handler binds to the creating thread's looper. The activity
		// creates it as a field initializer, so its views are updated on that same thread.
		super();
		this.activity = activity;
	}

	public void dispatchMessage(Message msg) {
		// The views are looked up on every message. A what value other than 0 or 1 changes
		// nothing.
		View commentView = activity.findViewById(R.id.goods_detail_comment);
		TextView textView = (TextView) activity.findViewById(R.id.not_comment_textView);
		switch (msg.what) {
		case 0:
			textView.setVisibility(View.VISIBLE);
			commentView.setVisibility(View.GONE);
			activity.detailAllView.setVisibility(View.GONE);
			break;
		case 1:
			textView.setVisibility(View.GONE);
			commentView.setVisibility(View.VISIBLE);
			CommentAdapter.bindCommentView(activity.commentInfo, commentView);
			activity.detailAllView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
