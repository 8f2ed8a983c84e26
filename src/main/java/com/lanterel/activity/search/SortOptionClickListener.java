/*
 * Applies a tapped sort option: selectSort first updates sortIndex, then the header label is read
 * from sortLabels at that index, and the popup is closed.
 */
package com.lanterel.activity.search;

import android.view.View;
import android.widget.TextView;

import com.cytadex.woxiang.R;

class SortOptionClickListener implements View.OnClickListener {
    final SearchSortVisionClickListener parent;

    SortOptionClickListener(SearchSortVisionClickListener parent, View[] views) {
        this.parent = parent;
        this.views = views;
    }

    private final View[] views;

    @Override
    public void onClick(View v) {

        // Must run before the label line, which indexes sortLabels with the value this call sets.
        parent.activity.selectSort(views, v);
        ((TextView) parent.activity.findViewById(R.id.earn_money_sort_textView)).setText(parent.activity.sortLabels[parent.activity.sortIndex]);

        parent.activity.sortPopup.dismiss();

    }
}
