/*
 * Parses one page of the comments response and applies it to CommentsActivity. parse turns the
 * JSON into a list of OrderComment, or returns false when the data has no comment_rs, the server's
 * msg string on a failed status, or null otherwise. onSuccess then shows the message, switches to
 * the empty layout, or appends the comments and reports how many arrived.
 */
package com.lanterel.activity.money.goods.comment;

import android.view.View;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.model.OrderComment;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentsCallback implements ResponseCallback {

    private final int page;
    final CommentsActivity activity;

    CommentsCallback(CommentsActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    public Object parse(String content) {
        try {

            JSONObject respJson = new JSONObject(content);

            if (respJson.optBoolean("status")) {
                JSONObject dataJson = respJson.optJSONObject("data");
                // JSONObject.NULL equals null, so the second test catches an explicit JSON null as
                // well as a missing key.
                if (dataJson.opt("comment_rs") == null
                        || dataJson.opt("comment_rs").equals(null))
                    return false;

                JSONArray array = dataJson.optJSONArray("comment_rs");
                ArrayList comments = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject commentJson = array.optJSONObject(i);
                    JSONArray filesJson = commentJson.optJSONArray("files_url");
                    // activity.comment is overwritten on each pass, so after parsing it holds the
                    // last comment of the page.
                    activity.comment = new OrderComment();
                    activity.comment.fromJson(commentJson, filesJson);

                    comments.add(activity.comment);
                }
                return comments;

            } else {
                if (!respJson.has("msg"))
                    return null;
                return respJson.optString("msg");
            }
        } catch (Exception e) {
        }
        // Any exception, including one from a missing data object, ends up here and yields null.
        return null;
    }

    public void onSuccess(Object result) {
        if (AppUtils.showMessage(this.activity, result))
            return;
        if ((result instanceof Boolean)) {
            // no comments on the first request shows the empty layout
            if (this.page == 1) {
                activity.commentListView.setVisibility(View.GONE);
                activity.notCommentLayout.setVisibility(View.VISIBLE);
            } else {
                // A later page with no comment_rs only reports zero results; the rows already
                // shown stay.
                activity.commentListView.setResultSize(0);
            }
        } else if ((result instanceof ArrayList)) {
            activity.notCommentLayout.setVisibility(View.GONE);
            activity.commentListView.setVisibility(View.VISIBLE);
            ArrayList comments = (ArrayList) result;
            Iterator it = comments.iterator();
            while (it.hasNext()) {
                OrderComment comment = (OrderComment) it
                        .next();
                activity.adapter.add(comment);
            }
            // An empty comment_rs array arrives here as an empty list, not false, so it hides the
            // empty layout and reports 0.
            activity.commentListView.setResultSize(comments.size());
        }
    }

    public void onError(Throwable throwable) {
    }
}
