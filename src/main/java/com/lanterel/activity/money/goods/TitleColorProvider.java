/*
 * Gives every merchandiser tab title the same title_bg color.
 */
package com.lanterel.activity.money.goods;

import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.TabColorizer;

class TitleColorProvider implements TabColorizer {
    final MerchandiserActivity activity;

    TitleColorProvider(MerchandiserActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getTitleColor(int position) {
        // The position is ignored; the color is read from resources on each call.
        return activity.getResources().getColor(R.color.title_bg);
    }
}
