/*
 * A ListView that asks a listener for the next page when scrolling stops with its footer as the
 * last visible row. A busy flag keeps requests to one at a time: it is set before the callback and
 * cleared by finishLoad or setResultSize. setResultSize also marks the end of data when a result
 * is shorter than the page size. After that, reaching the footer only shows a toast. setLoadEnable
 * gates the whole mechanism and adds or removes the footer.
 */
package com.cytadex.woxiang.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.cytadex.woxiang.R;

import java.util.Date;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	private LayoutInflater inflater;
	private View footerView;
	private boolean isLoading;
	private int scrollState;
	private int firstVisibleItem;
	private boolean loadEnabled = true;
	private int pageSize = 10;
	private boolean noMoreData;

	public AutoListView(Context context) {
		super(context);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		footerView = inflater.inflate(R.layout.listview_footer, null);

		// The footer is added with null data and as not selectable. It is also the marker the
		// end-of-list check compares positions against.
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

    private void checkLoadMore(AbsListView view, int scrollState) {
        if (!loadEnabled)
            return;
        // Loading is considered only once scrolling settles to idle, so a fling that passes the
        // footer does not trigger it.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            try {
                // The footer is the last row, so the last visible position equals its position
                // exactly when the footer is on screen.
                if (!isLoading && view.getLastVisiblePosition() == view.getPositionForView(footerView)) {
                    if (noMoreData) {
                        Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.not_more_data), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        // isLoading is set before loadMore, so a listener that finishes
                        // synchronously and calls finishLoad unlocks the list again.
                        isLoading = true;
                        loadMore();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public void loadMore() {
		if (loadListener != null) {
			loadListener.onLoadMore();
		}
	}

	public void setRefreshTime(String time) {

	}

	public void refreshTime() {
		setRefreshTime(new Date(SystemClock.currentThreadTimeMillis()).toLocaleString());
	}

	public void finishLoad() {
		isLoading = false;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Only the first visible index is stored; the load check reads positions from the view itself
	 * instead.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		checkLoadMore(view, this.scrollState);
	}

    public void setLoadEnable(boolean enable) {
        loadEnabled = enable;
        // Disabling removes the footer; enabling puts it back last, where the end-of-list trigger
        // looks for it.
        removeFooterView(footerView);
        if (enable)
            addFooterView(footerView, null, false);
    }

	public void setOnLoadListener(LoadMoreCallback listener) {
        // Setting a listener re-enables loading, undoing an earlier setLoadEnable(false) flag
        // though not the removed footer (setLoadEnable(true) restores that).
        loadEnabled = true;
		loadListener = listener;
	}

	public void setPageSize(int size) {
		pageSize = size;
	}

	/**
	 * With pageSize 10: a result of 7 sets noMoreData, 10 clears it, and 12 leaves it as it was.
	 * In every case the busy flag is released.
	 */
	public void setResultSize(int size) {
		if (size < pageSize)
			noMoreData = true;
		else if (size == pageSize)
			noMoreData = false;
		finishLoad();
	}

	private LoadMoreCallback loadListener;
}
