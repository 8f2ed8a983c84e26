/*
 * Holds one goods row's child views, filled once by GoodsAdapter.getView and reused through the
 * row's tag.
 */
package com.lanterel.activity.money.goods;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsViewHolder {
    final GoodsAdapter adapter;
    ImageView picView;
    TextView incomeView;
    TextView priceView;
    TextView numView;
    TextView titleView;
    GoodsViewHolder(GoodsAdapter adapter) {
        this.adapter = adapter;
    }
}
