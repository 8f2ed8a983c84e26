/*
 * Reads the order in onCreate and validates the score and text in submitComment. It then posts
 * "order_comment" with the order id, the score as a string and the trimmed text. The inner
 * CommentSubmitCallback reduces a true status to Boolean.TRUE and reaches the activity through
 * OrderCommentActivity.this.
 */
package com.lanterel.activity.order.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

/**
 * Comment screen for a received order (extra "user_order"): the user gives a score of 1 to 5 and
 * a text, which are sent to the server with the order id; on success the order lists are marked
 * for reload and the screen closes with RESULT_OK.
 */
public class OrderCommentActivity extends BaseActivity {
	private UserOrder order;
	private RatingBar scoreBar;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_comment);
		// The intent must carry this extra: the next lines read order.goodsName, and submitComment
		// uses order.id.
		order = getIntent().getParcelableExtra("user_order");
		((TextView) findViewById(R.id.title_name)).setText(R.string.order_comment);
		((TextView) findViewById(R.id.order_comment_goods_name)).setText(order.goodsName);
		scoreBar = (RatingBar) findViewById(R.id.order_comment_score);
		contentEdit = (EditText) findViewById(R.id.order_comment_content);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the submit button is handled here; every other click goes only to
		// BaseActivity.onClick above.
		switch (v.getId()) {
		case R.id.btn_order_comment_submit:
			submitComment();
			break;
		}
	}

	private void submitComment() {
		// The rating is truncated, so 2.5 stars sends 2 and 0.5 becomes 0, which the check below
		// refuses.
		int score = (int) scoreBar.getRating();
		String content = contentEdit.getText().toString().trim();
		if (score < 1) {
			showMessage(R.string.order_comment_no_score);
		} else if (content.length() == 0) {
			showMessage(R.string.order_comment_no_content);
		} else {
			HttpUtil.callApi(this, true, new CommentSubmitCallback(), "order_comment", order.id,
					String.valueOf(score), content);
		}
	}

	/** Handles the reply of order_comment: status only, or the server's msg. */
	private class CommentSubmitCallback implements ResponseCallback {
		@Override
		public Object parse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				// A false status yields msg when present, otherwise null.
				if (json.optBoolean("status")) {
					return Boolean.TRUE;
				} else if (json.has("msg")) {
					return json.optString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onSuccess(Object result) {
			if (AppUtils.showMessage(OrderCommentActivity.this, result)) {
				return;
			}
			if (result instanceof Boolean) {
				Toast.makeText(OrderCommentActivity.this, R.string.order_comment_success, Toast.LENGTH_SHORT).show();
				AppState.postConfirmed = true;
				AppState.orderChanged = true;
				// setResult must come before finish for the caller to receive RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		public void onError(Throwable error) {
			showNetError(error);
		}
	}
}
