/*
 * Opens the merchandiser page from the goods detail screen.
 */
package com.lanterel.activity.money.goods;

import android.view.View;

class MerchandiserClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    MerchandiserClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the activity's merchandiser field is still null.
        if (activity.merchandiser != null){
            activity.openMerchandiserPage();
        }
    }
}
