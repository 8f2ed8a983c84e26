/*
 * Turns a comment-list response into OrderComment objects and appends them to the owning
 * MerchandiserCommentsFragment's adapter. parse returns a list, a server message string or null;
 * onSuccess hands that value to AppUtils.showMessage first and adds rows only when it returns
 * false and the value is a list.
 */
package com.lanterel.activity.money.goods;

import com.lanterel.activity.model.OrderComment;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentListCallback implements ResponseCallback {
    final MerchandiserCommentsFragment fragment;

    CommentListCallback(MerchandiserCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String response) {
        try {
            JSONObject data = new JSONObject(response);
            if (data.optBoolean("status")) {
                JSONObject json = data.optJSONObject("data");
                // The second test catches JSON null: a "comment_rs" of JSONObject.NULL is not Java
                // null, but its equals(null) is true, so both cases must be ruled out before the
                // array is read.
                if (json.opt("comment_rs") != null && !json.opt("comment_rs").equals(null)) {
                    JSONArray commentArray = json.optJSONArray("comment_rs");

                    ArrayList<OrderComment> comments = new ArrayList<OrderComment>();
                    for (int i = 0; i < commentArray.length(); i++) {
                        JSONObject commentJson = commentArray.optJSONObject(i);
                        OrderComment comment = new OrderComment();
                        // Each comment is built from its own object plus that object's "files_url"
                        // array.
                        comment.fromJson(commentJson,
                                commentJson.optJSONArray("files_url"));
                        comments.add(comment);
                    }
                    return comments;
                } else {
                    return null;
                }
            } else {
                if (data.has("msg")) {
                    return data.optString("msg");
                }
            }
        } catch (Exception e) {

        }
        // Any exception in parsing, including a missing "data" object, ends here as null, as does
        // a failed status that has no "msg".
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        if (AppUtils.showMessage(fragment.getActivity(), result)) {
            return;
        } else {
            if (result instanceof ArrayList) {
                ArrayList<OrderComment> comments = (ArrayList<OrderComment>) result;
                for (OrderComment comment : comments) {
                    fragment.commentAdapter.add(comment);
                }
                fragment.commentAdapter.notifyDataSetChanged();
                fragment.commentList.setResultSize(comments.size());
            }
        }
    }

    @Override
    public void onError(Throwable error) {

    }
}
