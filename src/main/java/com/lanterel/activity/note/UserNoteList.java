/*
 * Shows the user's notes in a pull-to-refresh list filled from a local NoteStore. A refresh, also
 * run once from onCreate, sends the largest stored note id to the server; the callback saves the
 * answer in the store and calls loadNotes(true) to reload page one. Reaching the last row calls
 * loadNotes(false), which appends the next page from the store only. page and maxNoteId are shared
 * with the listeners, which set them directly. Tapping a readable note goes through
 * openNoteDetail, which either broadcasts or starts a screen.
 */
package com.lanterel.activity.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.db.NoteStore;
import com.lanterel.activity.detail.PushNotificationHandler;
import com.lanterel.activity.model.Note;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

public class UserNoteList extends BaseActivity {

	NoteStore dao;
	private TextView emptyView;
	PullToRefreshListView listView;

	private ArrayList notes = new ArrayList();
	NoteListAdapter adapter;
	/**
	 * Largest note id in the store, read again before each server request and sent as its
	 * argument.
	 */
	String maxNoteId;

	/**
	 * Next store page to read; loadNotes advances it, and a refresh puts it back to 1.
	 */
	int page = 1;

	private int pageSize = 10;

	private OnRefreshListener refreshListener = new NoteRefreshListener(this);

	private OnLastItemVisibleListener loadMoreListener = new NoteLoadMoreListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new NoteItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_list);
		initViews();
		// Runs after initViews because the refresh needs dao and listView.
		refreshListener.onRefresh(listView);
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(getString(R.string.notification));
		emptyView = (TextView) findViewById(R.id.not_notice_textView);

		listView = (PullToRefreshListView) findViewById(R.id.note_list);
		adapter = new NoteListAdapter(this, R.layout.note_list_item, notes);
		listView.setAdapter(adapter);
		listView.setPageSize(pageSize);
		dao = new NoteStore(this);
		maxNoteId = dao.getMaxNoteId();

		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	void openNoteDetail(Note message) {
		PushNotificationHandler handler = new PushNotificationHandler(this);
		Intent intent = handler.buildIntent(message.args);
		// An update_android note gives the "download_action" broadcast, not a screen.
		if ("download_action".equals(intent.getAction())) {
			intent.setPackage(getPackageName());
			intent.putExtra("broadcast_token", handler.broadcastToken);
			sendBroadcast(intent);
		} else {
			startActivity(intent);
		}
	}

	void loadNotes(boolean isRefresh) {
		// page++ reads the current page and then moves on, so after page 1 is read page holds 2.
		List list = dao.listNotes(page++, pageSize);
		// Clearing only on refresh lets load-more keep the earlier rows.
		if (isRefresh && notes != null) {
			notes.clear();
		}
		if (null == list) {
			listView.setResultSize(0);
			// the very first page came back empty
			if (page == 2) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			notes.addAll(list);
			listView.setResultSize(list.size());
		}
		adapter.notifyDataSetChanged();
		if (isRefresh) {
			// Only the refresh path calls onRefreshComplete() on the list; load-more never does.
			listView.onRefreshComplete();
		}
	}

	final void requestNotes() {
		// When callApi returns false the spinner is stopped here instead of by the callback.
		// pageSize goes out as a decimal string.
		if (!HttpUtil.callApi(this, false, new NoteDataCallback(this),
				"user_note_lists", maxNoteId,
				(new StringBuilder()).append(pageSize).toString())) {
			listView.onRefreshComplete();
		}
	}
}
