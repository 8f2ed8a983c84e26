/*
 * Opens SortActivity with types "geo" and the nearest string as its name. initNearSection binds it
 * to the near section's more link through the fragment's nearMoreListener.
 */
package com.lanterel.activity.shopping;

import android.content.Intent;
import android.view.View;

import com.lanterel.activity.shopping.sort.SortActivity;
import com.cytadex.woxiang.R;

class NearestSortClickListener implements View.OnClickListener {
    final ShoppingFragment fragment;

    NearestSortClickListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getHostActivity(), SortActivity.class);
        intent.putExtra("types", "geo");
        intent.putExtra("name", fragment.getString(R.string.nearest));
        fragment.getHostActivity().startActivity(intent);
    }
}
