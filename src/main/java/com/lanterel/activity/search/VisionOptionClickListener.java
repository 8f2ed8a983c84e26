/*
 * Applies a tapped distance option through selectVision, which also updates visionIndex and the
 * header label, then closes the popup.
 */
package com.lanterel.activity.search;

import android.view.View;

class VisionOptionClickListener implements View.OnClickListener {
    final SearchSortVisionClickListener parent;

    VisionOptionClickListener(SearchSortVisionClickListener parent, View[] views) {
        this.parent = parent;
        this.views = views;
    }

    private final View[] views;

    @Override
    public void onClick(View v) {
        parent.activity.selectVision(views, v);
        parent.activity.sortPopup.dismiss();
    }
}
