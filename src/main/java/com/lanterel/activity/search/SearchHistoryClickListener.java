/*
 * Turns a tap on a history row into a search: it reads the label from the row's text view, starts
 * the result screen with it through SearchActivity and closes the search screen.
 */
package com.lanterel.activity.search;

import android.view.View;
import android.widget.TextView;

import com.cytadex.woxiang.R;

class SearchHistoryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }
    /**
     * 点击了历史记录关键字
     */
    @Override
    public void onClick(View v) {
        String key = ((TextView) v.findViewById(R.id.search_item_textview)).getText().toString();
        activity.startResultActivity(key);
        activity.finish();
    }
}
