/*
 * Holds one merchandiser row's child views so MerchandiserAdapter finds them once and reuses them
 * from the tag.
 */
package com.lanterel.activity.money.goods;

import android.widget.ImageView;
import android.widget.TextView;

class MerchandiserViewHolder {
    final MerchandiserAdapter adapter;
    ImageView picView;
    TextView nameView;
    TextView positionView;
    TextView workTimeView;

    MerchandiserViewHolder(MerchandiserAdapter adapter) {
        this.adapter = adapter;
    }
}
