/*
 * Opens the goods detail page for the id held in the clicked view's tag, the same way
 * GoodsClickListener does.
 */
package com.lanterel.activity.shopping;

import android.view.View;

import com.lanterel.activity.util.AppUtils;

class TagClickListener implements View.OnClickListener {
    final ShoppingFragment fragment;

    TagClickListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openGoodsDetail((String) view.getTag(), fragment.getHostActivity());
    }
}
