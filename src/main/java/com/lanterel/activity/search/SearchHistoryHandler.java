/*
 * Fills SearchActivity's history list to fit the screen once layout has settled. It measures the
 * space from the history layout down to the screen bottom, divides it by the row height, trims
 * historyItems to that count and asks the activity to redraw them.
 */
package com.lanterel.activity.search;

import android.os.Handler;
import android.os.Message;

import com.cytadex.woxiang.R;

class SearchHistoryHandler extends Handler {
    final SearchActivity activity;

    SearchHistoryHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        int[] location = new int[2];
        activity.historyLayout.getLocationOnScreen(location);
        int left = location[0], top = location[1];
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int historyHeight = screenHeight
                - activity.getResources().getDimensionPixelSize(R.dimen.marginTop_MultipleTextView)
                - top;

        int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.height_search_item);
        // Integer division rounds down; for example, a 1920-pixel screen, a 40-pixel margin and a
        // top of 600 leave 1280 pixels, and 120-pixel rows give 10 items.
        int itemCount = historyHeight / itemHeight;

        // The set is rebuilt on every message, so a resume does not add it twice.
        activity.historyItems.clear();
        activity.historyItems.add("清空历史记录");
        activity.historyItems.add("石锅鱼");
        activity.historyItems.add("石锅鸡");
        activity.historyItems.add("石锅鸭");
        activity.historyItems.add("石锅鹅");
        activity.historyItems.add("石锅鱼");
        activity.historyItems.add("石锅鸡");
        activity.historyItems.add("石锅鸭");
        activity.historyItems.add("石锅鹅");
        activity.historyItems.add("石锅鱼");
        activity.historyItems.add("石锅鸡");
        activity.historyItems.add("石锅鸭");
        activity.historyItems.add("石锅鹅");
        // Removes from index 1 so the clear-history entry at 0 stays, even if itemCount is zero or
        // less.
        while (activity.historyItems.size() > itemCount && activity.historyItems.size() > 1) {
            activity.historyItems.remove(1);
        }
        activity.refreshHistoryViews();
    }
}
