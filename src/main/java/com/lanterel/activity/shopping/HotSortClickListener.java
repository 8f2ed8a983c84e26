/*
 * Opens SortActivity for the hot goods list. It passes types "pay_count_desc", the same order
 * loadAreaGoods asks the server for, and the hot goods string as the name.
 */
package com.lanterel.activity.shopping;

import android.content.Intent;
import android.view.View;

import com.lanterel.activity.shopping.sort.SortActivity;
import com.cytadex.woxiang.R;

class HotSortClickListener implements View.OnClickListener {

    final ShoppingFragment fragment;

    HotSortClickListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getHostActivity(), SortActivity.class);
        intent.putExtra("types", "pay_count_desc");
        intent.putExtra("name", fragment.getString(R.string.hot_goods));
        fragment.getHostActivity().startActivity(intent);
    }
}
