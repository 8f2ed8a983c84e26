/*
 * Opens MerchandiserActivity for a tapped merchandiser row.
 */
package com.lanterel.activity.money.goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Merchandisers;

class MerchandiserItemClickListener implements AdapterView.OnItemClickListener {
    final MerchandisersList activity;

    MerchandiserItemClickListener(MerchandisersList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast expects a Merchandisers behind every row of the list.
        Merchandisers merchandiser = (Merchandisers) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, MerchandiserActivity.class);
        // The extras use the keys "merchandiser_info" and "eshop_id", the same keys
        // MerchandiserDetailFragment reads from its arguments.
        intent.putExtra("merchandiser_info", merchandiser);
        intent.putExtra("eshop_id", activity.eShopId);
        activity.startActivity(intent);
    }
}
