/*
 * Shows a merchandiser's comments in a paged AutoListView. The adapter wraps the fragment's own
 * comments list; loadComments starts an API call whose CommentListCallback appends each page to
 * that adapter, and CommentLoadListener calls loadComments again when the list asks for more. page
 * holds the number of the next page to request.
 */
package com.lanterel.activity.money.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanterel.activity.BaseFragment;
import com.lanterel.activity.model.Merchandisers;
import com.lanterel.activity.model.OrderComment;
import com.lanterel.activity.money.goods.comment.CommentAdapter;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.AutoListView;

import java.util.ArrayList;

public class MerchandiserCommentsFragment extends BaseFragment {
    int page = 1;
    int pageSize = 20;
    AutoListView commentList;
    CommentAdapter commentAdapter;
    Merchandisers merchandiser;
    private ArrayList<OrderComment> comments = new ArrayList<OrderComment>();

    /**
     * Sends the merchandiser id, page and page size as strings to the "merchandiser_comment" call;
     * the reply arrives later in CommentListCallback.
     */
    final void loadComments(String merchandiserId, int page, int pageSize) {
        CommentListCallback callback = new CommentListCallback(
                this);
        HttpUtil.callApi(getActivity(), false, callback,
                "merchandiser_comment", merchandiserId, page + "", pageSize + "");

    }

    @SuppressWarnings("SameParameterValue")
    public static MerchandiserCommentsFragment newInstance(String s) {
        MerchandiserCommentsFragment newFragment = new MerchandiserCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", s);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here, before any view exists, so onCreateView can attach it and the
        // callback can add to it.
        commentAdapter = new CommentAdapter(getActivity(), R.layout.item_comments_item, comments);
        merchandiser = getArguments().getParcelable("merchandiser_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_merchandiser_comments, container, false);
        commentList = (AutoListView) result.findViewById(R.id.alv_comment_list);
        CommentLoadListener loadListener = new CommentLoadListener(this);
        commentList.setOnLoadListener(loadListener);
        commentList.setPageSize(pageSize);
        commentList.setAdapter(commentAdapter);
        // The first page is requested as page 1, leaving page at 2 for the first load-more.
        loadComments(merchandiser.id, page++, pageSize);
        commentAdapter.notifyDataSetChanged();
        return result;
    }
}
