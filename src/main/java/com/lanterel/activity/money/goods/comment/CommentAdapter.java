/*
 * Fills one comment row with the name (optionally masked), the time, the score as text and stars,
 * the body text, and a strip of photo thumbnails loaded by URL. getView inflates the row layout
 * given to the constructor and passes it, with the item at that position, to bindCommentView.
 * bindCommentView is static, so other code can bind a row without an adapter. Each thumbnail
 * carries its index and the full URL list as view tags, which CommentsActivity.onClick reads to
 * open the photo pager at the tapped image.
 */
package com.lanterel.activity.money.goods.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanterel.activity.model.OrderComment;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends ArrayAdapter {
    private static Context context;
    private int layoutResId;

    public CommentAdapter(Context context, int layoutResId, List list) {
        super(context, layoutResId, list);
        this.layoutResId = layoutResId;
        CommentAdapter.context = context;
    }

    /**
     * Keeps the first character, then '*', then the last character when the name is longer than
     * two characters: "abcd" gives "a*d" and "ab" gives "a*". The name must not be empty, because
     * charAt(0) throws on "".
     */
    public static String maskName(String realName) {
        return realName.length() > 2 ? (realName.charAt(0) + "*" + realName
                .charAt(realName.length() - 1)) : (realName.charAt(0) + "*");
    }

    /**
     * addTime is in seconds and is multiplied by 1000 for Date, so 60 becomes 60000 ms. The score
     * is shown with one decimal, so 4 appears as "4.0", followed by the R.string.fen text.
     */
    public static void bindCommentView(OrderComment comment, View view) {
        ((TextView) view.findViewById(R.id.money_comment_nick))
                .setText(comment.hideName ? maskName(comment.showName)
                        : comment.showName);
        ((TextView) view.findViewById(R.id.money_comment_date))
                .setText(new Date(comment.addTime * 1000L).toLocaleString());
        ((TextView) view.findViewById(R.id.money_comment_grade)).setText(String
                .format("%.1f", new Object[]{Double.valueOf(comment.score)}) +
                view.getContext().getString(R.string.fen));
        ((TextView) view.findViewById(R.id.money_comment_content))
                .setText(comment.desp);
        ((RatingBar) view.findViewById(R.id.comment_rate_bar))
                .setRating((float) comment.score);
        ViewGroup owner = (ViewGroup) view.findViewById(R.id.gallery_photo);
        View rateScrollView = view.findViewById(R.id.gallery_scroll_view);

        if (comment.details.size() > 0) {
            rateScrollView.setVisibility(View.VISIBLE);
            ArrayList picUrl = new ArrayList();

            // Collects every photo URL first, so each thumbnail can share one list that holds all
            // of them.
            for (int i = 0; i < comment.details.size(); i++) {
                String url = (String) ((Map) comment.details.get(i)).get("source");
                picUrl.add(url);
            }

            for (int i = 0; i < comment.details.size(); i++) {
                ImageView ivPhoto;
                View photoItem = View.inflate(view.getContext(),
                        R.layout.item_comments_photo_item, null);
                ivPhoto = (ImageView) photoItem
                        .findViewById(R.id.business_item_price);
                ivPhoto.setTag(R.id.tag_first, Integer.valueOf(i));
                ivPhoto.setTag(R.id.tag_second, picUrl);
                owner.addView(photoItem);
                AppUtils.displayImage(
                        (String) ((Map) comment.details.get(i)).get("source"),
                        ivPhoto);
            }

        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(getContext(), layoutResId, null);
        bindCommentView((OrderComment) getItem(position), convertView);
        return convertView;
    }
}
