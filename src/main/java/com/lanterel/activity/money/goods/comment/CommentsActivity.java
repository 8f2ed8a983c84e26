/*
 * Shows the comments for one goods item as a paged list, or an empty-state layout when there are
 * none. onCreate reads the goods from the intent extra, then initViews sets up the list and
 * requests page 1. Each response goes to a CommentsCallback that appends to the adapter, and
 * PageLoadListener requests the next page when the list asks for more. Tapping a thumbnail opens
 * the photo pager at that photo.
 */
package com.lanterel.activity.money.goods.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.ViewPagerActivity;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.model.OrderComment;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.AutoListView;

import java.util.ArrayList;

public class CommentsActivity extends BaseActivity {

    CommentAdapter adapter;
    OrderComment comment;
    private Goods goods;
    AutoListView commentListView;
    private Handler handler = new CommentsHandler(this);
    View notCommentLayout;
    /**
     * Next page number to request. It starts at 1 and is incremented after each request, so
     * initViews asks for page 1 and the first load-more asks for page 2.
     */
    int commentPage = 1;
    /**
     * Backing list of the adapter; ArrayAdapter keeps this list, so adapter.add grows it.
     */
    ArrayList comments = new ArrayList();
    private int pageSize = 10;

    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.comments);
        notCommentLayout = findViewById(R.id.not_comment_layout);
        commentListView = ((AutoListView) findViewById(R.id.comment_list));
        adapter = new CommentAdapter(this, R.layout.item_comments_item,
                comments);
        commentListView.setPageSize(pageSize);
        commentListView.setOnLoadListener(new PageLoadListener(this));
        loadComments(commentPage++);
        commentListView.setAdapter(adapter);

    }

    final void loadComments(int commentPage) {
        HttpUtil.callApi(this, false, new CommentsCallback(this,
                commentPage), "evaluation", goods.id, commentPage + "",
                pageSize + "");
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.business_item_price:
                int position = (Integer) v
                        .getTag(R.id.tag_first);
                ArrayList photoList = (ArrayList) v
                        .getTag(R.id.tag_second);
                Intent intent = new Intent(this, ViewPagerActivity.class);
                intent.putStringArrayListExtra("comment_photos", photoList);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case R.id.btn_back: // 返回
                finish();
                break;
            default:
                break;

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // goods must be set before initViews runs, because loadComments reads goods.id.
        goods = (Goods) getIntent().getParcelableExtra("goods_detail");
        initViews();
    }

}
