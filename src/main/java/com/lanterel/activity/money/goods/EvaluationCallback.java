/*
 * Parses the "evaluation" response for GoodsDetailActivity and tells its handler whether a comment
 * exists. On a true status it sends message 1 after storing the first comment_rs entry in
 * activity.commentInfo, or message 0 when comment_rs is missing or JSON null. On a false status it
 * returns the "msg" text, which onSuccess passes to AppUtils.showMessage. Any exception during
 * parsing ends in a null result.
 */
package com.lanterel.activity.money.goods;

import com.lanterel.activity.model.OrderComment;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class EvaluationCallback implements ResponseCallback {
	final GoodsDetailActivity activity;

	EvaluationCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		AppUtils.showMessage(activity, obj);
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public Object parse(String response) {
		JSONObject json = null;
		try {
			json = new JSONObject(response);
			if (json.optBoolean("status")) {
				JSONObject data = json.optJSONObject("data");
				// opt gives null for a missing key, and equals(null) matches JSONObject.NULL,
				// which reports itself equal to null.
				if (data.opt("comment_rs") == null || data.opt("comment_rs").equals(null)) {
					activity.handler.sendEmptyMessage(0);
				} else {
					JSONArray commentRs = data.optJSONArray("comment_rs");
					// commentInfo must be assigned before message 1 is sent, because the handler
					// reads it to bind the comment view.
					activity.commentInfo = new OrderComment();
					JSONObject object = commentRs.optJSONObject(0);
					activity.commentInfo.fromJson(object, object.getJSONArray("files_url"));
					activity.handler.sendEmptyMessage(1);
				}
			} else {
				if (json.has("msg")) {
					return json.optString("msg");
				}
			}

		} catch (Exception e) {
		}
		return null;
	}
	
	
}
