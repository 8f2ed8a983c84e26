/*
 * Opens the goods detail page for the id stored in the clicked view's tag. ShoppingFragment's fill
 * methods set that tag on each product cell.
 */
package com.lanterel.activity.shopping;

import android.view.View;

import com.lanterel.activity.util.AppUtils;

/**
 * 商品点击触发
 */
class GoodsClickListener implements View.OnClickListener {

    final ShoppingFragment fragment;

    GoodsClickListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openGoodsDetail((String) view.getTag(), fragment
                .getHostActivity());
    }

}
