/*
 * Opens the sort popup or the distance popup of SearchResultActivity, depending on which header
 * button was tapped. Each opening inflates a fresh layout into a full-screen PopupWindow placed on
 * the activity's rootView and stores it in activity.sortPopup. It then builds an array of option
 * views in the same order as the activity's label arrays and gives them one shared listener that
 * calls back into the activity.
 */
package com.lanterel.activity.search;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.cytadex.woxiang.R;

class SearchSortVisionClickListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchSortVisionClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    private void showSortPopup() {
        popupView = View.inflate(activity, R.layout.earn_money_sort, null);
        activity.sortPopup = new PopupWindow(popupView, -1, -1);
        activity.sortPopup.showAtLocation(activity.rootView, Gravity.LEFT, 0, 0);
        // Array order must match sortLabels, since the tapped view's index becomes sortIndex.
        View[] views = new View[] { popupView.findViewById(R.id.earn_money_sort_popularity), popupView.findViewById(R.id.earn_money_sort_price_low_to_high),
                popupView.findViewById(R.id.earn_money_sort_price_high_to_low) };
        SortOptionClickListener sortOptionListener = new SortOptionClickListener(this, views);
        for (View view : views) {
            view.setOnClickListener(sortOptionListener);
        }
        // -1 means no sort has been chosen yet, so nothing is highlighted.
        if (activity.sortIndex >= 0) {
            activity.selectSort(views, views[activity.sortIndex]);
        }
    }

    private void showVisionPopup() {
        popupView = View.inflate(activity, R.layout.earn_money_vision, null);
        activity.sortPopup = new PopupWindow(popupView, -1, -1);
        activity.sortPopup.showAtLocation(activity.rootView, Gravity.LEFT, 0, 0);

        View[] views = new View[] { popupView.findViewById(R.id.vision5), popupView.findViewById(R.id.vision1k),
                popupView.findViewById(R.id.vision3k), popupView.findViewById(R.id.vision5k), popupView.findViewById(R.id.vision_city) };
        VisionOptionClickListener listener = new VisionOptionClickListener(this, views);
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        // visionIndex starts at 0, so a choice is always highlighted; the array order must match
        // visionLabels.
        activity.selectVision(views, views[activity.visionIndex]);
    }

    private View popupView;

    /**
     * 打开排序或距离范围选项
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.earn_money_sort: // 排序
            showSortPopup();
            break;
        case R.id.earn_money_vision: // 距离范围
            showVisionPopup();
            break;
        }
    }
}
