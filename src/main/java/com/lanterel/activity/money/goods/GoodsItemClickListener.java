/*
 * Opens the detail screen for a tapped goods row, using the item's id and the fragment's activity.
 */
package com.lanterel.activity.money.goods;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.util.AppUtils;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final MerchandiserDetailFragment fragment;

    GoodsItemClickListener(MerchandiserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast expects every row of the list to hold a Goods, as the list built in
        // MerchandiserDetailFragment does.
        Goods good = (Goods) parent.getItemAtPosition(position);
        AppUtils.openGoodsDetail(good.id, fragment.getActivity());
    }
}
